INSERT INTO water_log (wl_date, wl_time, wl_size, wl_unit, wl_image) VALUES (:Date, :Time, :Size, :Unit, :Image)
