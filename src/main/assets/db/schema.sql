CREATE TABLE water_log (
    wl_id INTEGER PRIMARY KEY AUTOINCREMENT,
    wl_date TEXT NOT NULL,
    wl_time TEXT,
    wl_size NUMERIC NOT NULL,
    wl_unit TEXT,
    wl_image TEXT
);
CREATE INDEX water_log_date ON water_log (wl_date);
CREATE TABLE language (
    l_id INTEGER PRIMARY KEY,
    l_code TEXT NOT NULL,
    l_language1 TEXT NOT NULL
);
INSERT INTO language (l_id, l_code, l_language1) VALUES
    (1, 'EN', 'English'),
    (2, 'HI', 'हिन्दी'),
    (3, 'FR', 'Français'),
    (4, 'DE', 'Deutsch'),
    (5, 'ES', 'Español'),
    (6, 'PT', 'Português'),
    (7, 'RU', 'Русский'),
    (8, 'IT', 'Italiano'),
    (9, 'NL', 'Nederlands'),
    (10, 'PL', 'Polski');
