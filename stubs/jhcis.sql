-- Stand-in for the JHCIS database of a health centre: the two tables this program reads,
-- with a few rows, and the login that FFC/config_mysql_local.ffc uses.
CREATE DATABASE IF NOT EXISTS jhcisdb CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'ffc'@'localhost' IDENTIFIED BY 'ffcsync';
GRANT SELECT ON jhcisdb.* TO 'ffc'@'localhost';
USE jhcisdb;
DROP TABLE IF EXISTS user;
CREATE TABLE user (pcucode VARCHAR(5), username VARCHAR(30), password VARCHAR(60), officertype VARCHAR(2));
INSERT INTO user VALUES ('07711', 'admin', 'admin1234', '1'), ('07711', 'somchai', 'sc2550', '2'),
    ('07711', 'malee', 'ml9999', '3');
DROP TABLE IF EXISTS village;
CREATE TABLE village (pcucode VARCHAR(5), villcode VARCHAR(8), villname VARCHAR(60));
INSERT INTO village VALUES ('07711', '65010101', 'บ้านหนองบัว'), ('07711', '65010102', 'บ้านโคกสูง'),
    ('07711', '65010103', 'บ้านดอนแดง'), ('07711', '65010104', 'บ้านนาคำ');
