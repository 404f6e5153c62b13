CREATE TABLE IF NOT EXISTS event_sources (
    id BIGINT NOT NULL AUTO_INCREMENT,
    action VARCHAR(16) NOT NULL,
    `schema` VARCHAR(255) NOT NULL,
    data TEXT,
    created_time DATETIME(3) NOT NULL,
    PRIMARY KEY (id),
    KEY idx_event_sources_action_schema (action, `schema`, created_time)
);
