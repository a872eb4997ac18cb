-- RDSS schema for MariaDB/MySQL. Load it into the program's database:
--   mysql rdrs_database < db/rdss.sql

-- Lines drawn on the start-up splash, ids 1 to 6.
CREATE TABLE IF NOT EXISTS RDSSMessage (
    id INT PRIMARY KEY,
    splash_message VARCHAR(255) NOT NULL
);

-- The two Raman tables of the main and admin windows; link is a web address without http://.
CREATE TABLE IF NOT EXISTS RDSSPrimary (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    formula VARCHAR(255),
    main_peaks VARCHAR(255),
    other_peaks VARCHAR(255),
    colour VARCHAR(255),
    laser VARCHAR(255),
    reference VARCHAR(255),
    link VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS RDSSSecondary LIKE RDSSPrimary;

-- Released versions (yyyy.mm.dd) with their notes in HTML, read by Help > Check for updates.
CREATE TABLE IF NOT EXISTS RDSSUpdate (
    version VARCHAR(10) PRIMARY KEY,
    notes TEXT
);
