package com.renvalor.framework.connector;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens a new JDBC connection on each call; the caller closes it. The settings are read on each
 * call from the system properties db.url, db.user and db.password.
 */
public class JDBCConnector {

    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(
                System.getProperty("db.url", "jdbc:mariadb://localhost:3306/renvalor"),
                System.getProperty("db.user", "root"),
                System.getProperty("db.password", ""));
    }
}
