CREATE DATABASE IF NOT EXISTS renvalor;
USE renvalor;

CREATE TABLE IF NOT EXISTS org (
    org_id INT AUTO_INCREMENT PRIMARY KEY,
    org_name VARCHAR(255),
    ac_monthly_limit INT,
    ic_monthly_limit INT
);

CREATE TABLE IF NOT EXISTS user (
    user_id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    email VARCHAR(255),
    is_verified BOOLEAN
);

CREATE TABLE IF NOT EXISTS api_access (
    user_id INT,
    api_key VARCHAR(255) UNIQUE
);

CREATE TABLE IF NOT EXISTS user_org (
    user_org_id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT,
    org_id INT,
    is_yc_admin BOOLEAN
);
