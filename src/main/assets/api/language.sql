SELECT l_code, l_language1 FROM language ORDER BY l_id
