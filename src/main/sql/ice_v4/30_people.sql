-- Master lists the profile's allergies and immunizations are chosen from (allergies with pid -1).
INSERT INTO allergies (pid, name) VALUES (-1, 'Aspirin');
INSERT INTO allergies (pid, name) VALUES (-1, 'Bee stings');
INSERT INTO allergies (pid, name) VALUES (-1, 'Latex');
INSERT INTO allergies (pid, name) VALUES (-1, 'Peanuts');
INSERT INTO allergies (pid, name) VALUES (-1, 'Penicillin');
INSERT INTO allergies (pid, name) VALUES (-1, 'Shellfish');
INSERT INTO immunization_list (name) VALUES ('Hepatitis B');
INSERT INTO immunization_list (name) VALUES ('Influenza');
INSERT INTO immunization_list (name) VALUES ('Measles, Mumps, Rubella');
INSERT INTO immunization_list (name) VALUES ('Polio');
INSERT INTO immunization_list (name) VALUES ('Tetanus, Diphtheria');
