DELETE FROM water_log WHERE wl_id = (SELECT MAX(wl_id) FROM water_log WHERE wl_date = :date)
