SELECT MIN(100, CAST(SUM(wl_size) * 100 / :Target AS INTEGER)) || ' %' AS wl_unit,
       SUM(wl_size) || ' ' || MAX(wl_unit) AS wl_size,
       MIN(100, CAST(SUM(wl_size) * 100 / :Target AS INTEGER)) / 10 AS wl_time
FROM water_log
WHERE wl_date = :Date
GROUP BY wl_date
