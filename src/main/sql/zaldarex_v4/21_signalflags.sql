-- Step set 1012: the distress signal steps SignalFlags opens after its last page.
INSERT INTO step_master (stepId, steps, fileName, note) VALUES (101201, 'Fly flag N above flag C where it can be seen: you are in distress and need help at once.', NULL, NULL);
INSERT INTO step_master (stepId, steps, fileName, note) VALUES (101202, 'Fly flag V to ask for assistance, or flag W to ask for medical assistance.', NULL, NULL);
INSERT INTO step_master (stepId, steps, fileName, note) VALUES (101203, 'Keep signalling until help answers: flares, orange smoke, SOS by light or sound, or raising and lowering both arms.', NULL, NULL);
INSERT INTO decease_steps (deceaseId, stepId) VALUES (1012, 101201);
INSERT INTO decease_steps (deceaseId, stepId) VALUES (1012, 101202);
INSERT INTO decease_steps (deceaseId, stepId) VALUES (1012, 101203);
