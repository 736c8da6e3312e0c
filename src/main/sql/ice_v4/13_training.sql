-- Countries offered by the training centre locator's country picker (TrainingCenterLocator), in display order.
INSERT INTO country_list (country) VALUES ('Australia');
INSERT INTO country_list (country) VALUES ('Canada');
INSERT INTO country_list (country) VALUES ('Germany');
INSERT INTO country_list (country) VALUES ('Mexico');
INSERT INTO country_list (country) VALUES ('United Kingdom');
INSERT INTO country_list (country) VALUES ('United States');
