-- Default first aid kit items for AidChecklist (fa_checklist): not user added, unticked.
INSERT INTO fa_checklist (name, user, selected) VALUES ('Adhesive bandages', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Adhesive tape', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Antiseptic wipes', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Breathing barrier', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Cold pack', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Disposable gloves', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Elastic bandage', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Emergency blanket', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Gauze pads', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Roller bandage', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Scissors', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Thermometer', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Triangular bandage', 0, 0);
INSERT INTO fa_checklist (name, user, selected) VALUES ('Tweezers', 0, 0);
