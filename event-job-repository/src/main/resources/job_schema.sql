CREATE TABLE IF NOT EXISTS flink_jobs (
    id INT NOT NULL AUTO_INCREMENT,
    name VARCHAR(255) NOT NULL,
    title VARCHAR(255),
    job_type TINYINT,
    parameter_json TEXT,
    description VARCHAR(1024),
    is_online BOOLEAN NOT NULL DEFAULT TRUE,
    last_updated_time DATETIME(3),
    created_time DATETIME(3),
    flink_job_id VARCHAR(64),
    flink_job_started_time DATETIME(3),
    flink_job_started_response TEXT,
    is_deleted BOOLEAN NOT NULL DEFAULT FALSE,
    PRIMARY KEY (id),
    UNIQUE KEY unique_job_name (name)
);

CREATE TABLE IF NOT EXISTS flink_jdbc_definitions (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(255) NOT NULL,
    drive_class_name VARCHAR(255),
    url VARCHAR(1024),
    user_name VARCHAR(255),
    password VARCHAR(255),
    connection_time_zone VARCHAR(64),
    PRIMARY KEY (id),
    UNIQUE KEY unique_jdbc_name (name)
);
