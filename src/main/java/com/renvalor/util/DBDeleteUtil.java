package com.renvalor.util;

public class DBDeleteUtil {

    /**
     * Guards against deleting every record: refuses unless the system property db.allowDelete is
     * true.
     */
    public static void canDelete() {
        if (!Boolean.getBoolean("db.allowDelete")) {
            throw new IllegalStateException("Deleting all records isn't allowed");
        }
    }
}
