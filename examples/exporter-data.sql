-- Example data for the exporter: station S100 (positions 561, 562) and S200 (563, no vehicles).
INSERT INTO sites (site_id, site_ownerid, site_isvirtual, road, description, primaryregion, roadclass, devtype,
  speedkm, createdate, lrs_lng, lrs_lat) VALUES
  (1, 'S100', 0, 'Princes Fwy', 'Princes Fwy at Werribee', 'Metro West', 1, 3, 100, '2020-01-15', 144.66, -37.9),
  (2, 'S200', 0, 'Hume Fwy', 'Hume Fwy at Kalkallo', 'Metro North', 1, 3, 110, '2021-07-01', 144.95, -37.53);
INSERT INTO siteprops VALUES (1, 'owner', 'DOT'), (2, 'owner', NULL);
INSERT INTO logging_positions VALUES (561, 'S100-1', '1', '5', '1', 1, 1, 144.66, -37.9),
  (562, 'S100-2', '2', '1', '5', 1, 1, 144.66, -37.9), (563, 'S200-1', '1', '5', '1', 1, 2, 144.95, -37.53);
INSERT INTO locprops VALUES (561, 'sensor', 'piezo');
INSERT INTO sitegroups VALUES ('WIM', 'WIM sites', 'type', 'N', 1, 'admin', 2023, NULL);
INSERT INTO sites_sitegroups VALUES ('WIM', 1, 'member', '1');
INSERT INTO users VALUES (7, 'analyst', 'secret', 0, '2020/01/01', NULL, 'traffic');
INSERT INTO userattrib VALUES (7, 'email', 'analyst@example.org');
INSERT INTO `groups` VALUES (3, 'admin', 'Administrators', 'traffic');
INSERT INTO user_groups VALUES (7, '3');
INSERT INTO tallies VALUES (1, '2023-03-15', 12, 240, 561, 0, 0);
INSERT INTO tallyprops VALUES (1, 'source', 'loop');
INSERT INTO veh_files (file_id, site_id, site_ownerid, loc_id, file_name, file_vehcount, file_message)
  VALUES (1, 1, 'S100', 561, 'S100_20230315.txt', 3, 'ok');
INSERT INTO veh_filesqc VALUES (1, 561, 1, 0, 'gaps', '0');

-- veh_time is the fraction of the day: 0.5 is 12:00:00.
INSERT INTO vehicles (veh_id, veh_date, veh_time, veh_numaxles, veh_numgroups, veh_speed, veh_length, veh_wbase,
  veh_gap, veh_gvm, veh_class, veh_class2, veh_tare, veh_steermass, veh_steerdistrib, veh_flow, veh_tag,
  veh_vendorcode, loc_id) VALUES
  (1, '2023-03-15', 0.5, 2, 2, 80.5, 4500, 2700, 0, 1800, 1, 1, 1500, 1000, 50, 0, 0, 0, 561),
  (2, '2023-12-31', 0.75, 5, 3, 95.2, 19000, 0, 0, 40000, 9, 9, 15000, 6000, 50, 0, 0, 0, 561),
  (3, '2024-06-01', 0.25, 2, 2, 70.0, 5000, 0, 0, 2000, 1, 1, 1600, 1200, 50, 0, 7, 2, 561),
  (4, '2024-02-29', 0.125, 3, 2, 88.0, 9000, 0, 0, 18000, 4, 4, 8000, 5500, 50, 0, 0, 0, 562),
  (5, '2022-05-05', 0.5, 2, 2, 60.0, 4000, 2500, 0, 1500, 1, 1, 1400, 800, 50, 0, 0, 0, 561);
INSERT INTO axles VALUES (2, '2023-12-31', 0, 6000, 50, 0, 561), (2, '2023-12-31', 1, 8500, 50, 4000, 561),
  (2, '2023-12-31', 2, 8500, 50, 1300, 561), (2, '2023-12-31', 3, 8500, 50, 6000, 561),
  (2, '2023-12-31', 4, 8500, 50, 1300, 561),
  (4, '2024-02-29', 0, 5500, 50, 0, 562), (4, '2024-02-29', 1, 6250, 50, 5000, 562),
  (4, '2024-02-29', 2, 6250, 50, 1300, 562);
