-- Emergency numbers read by EmergencyInternational and EmergencyState.
INSERT INTO emergency_country_no (country, police, medical, fire, notes) VALUES ('Australia', '000', '000', '000', '112 also works from mobile phones.');
INSERT INTO emergency_country_no (country, police, medical, fire, notes) VALUES ('Canada', '911', '911', '911', '');
INSERT INTO emergency_country_no (country, police, medical, fire, notes) VALUES ('France', '17', '15', '18', '112 is the emergency number across the European Union.');
INSERT INTO emergency_country_no (country, police, medical, fire, notes) VALUES ('Germany', '110', '112', '112', '');
INSERT INTO emergency_country_no (country, police, medical, fire, notes) VALUES ('Japan', '110', '119', '119', '');
INSERT INTO emergency_country_no (country, police, medical, fire, notes) VALUES ('United Kingdom', '999', '999', '999', '112 also works.');
INSERT INTO emergency_country_no (country, police, medical, fire, notes) VALUES ('United States', '911', '911', '911', 'Poison Help: 1-800-222-1222');

INSERT INTO emergency_state_no (state, descp) VALUES ('California', 'Emergency: 911
Poison Help: 1-800-222-1222
State emergency agency: California Governor''s Office of Emergency Services (Cal OES)');
INSERT INTO emergency_state_no (state, descp) VALUES ('Florida', 'Emergency: 911
Poison Help: 1-800-222-1222
State emergency agency: Florida Division of Emergency Management');
INSERT INTO emergency_state_no (state, descp) VALUES ('New York', 'Emergency: 911
Poison Help: 1-800-222-1222
State emergency agency: New York State Division of Homeland Security and Emergency Services');
INSERT INTO emergency_state_no (state, descp) VALUES ('Texas', 'Emergency: 911
Poison Help: 1-800-222-1222
State emergency agency: Texas Division of Emergency Management');
