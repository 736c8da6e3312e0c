-- Schema of IceDB_v4.db (R.raw.ice_v4), opened by database/IceDB.java.
-- Column names are spelled as the Java reads them with getColumnIndex.
PRAGMA user_version = 1; -- IceDB: SQLiteOpenHelper version 1

-- Opened without NO_LOCALIZED_COLLATORS, so Android reads the locale from here.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Reference lists

CREATE TABLE fa_checklist (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	user INTEGER DEFAULT 0,
	selected INTEGER DEFAULT 0
);

CREATE TABLE emergency_state_no (
	state TEXT,
	descp TEXT
);

CREATE TABLE emergency_country_no (
	country TEXT,
	police TEXT,
	medical TEXT,
	fire TEXT,
	notes TEXT
);

-- IceDB.getCountryList reads column 0.
CREATE TABLE country_list (
	country TEXT
);

CREATE TABLE allergy_list (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT
);

CREATE TABLE medication_list (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT
);

CREATE TABLE medical_problem_list (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT
);

CREATE TABLE immunization_list (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT
);

-- People ICE (children link by pid = people_ice.rid)

CREATE TABLE people_ice (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	fname TEXT,
	lname TEXT,
	dr1name TEXT,
	dr1mobile TEXT,
	dr1office TEXT,
	dr1email TEXT,
	dr1specialty TEXT,
	dr2name TEXT,
	dr2mobile TEXT,
	dr2office TEXT,
	dr2email TEXT,
	dr2specialty TEXT,
	hosname TEXT,
	hosstreet TEXT,
	hoscity TEXT,
	hosphone TEXT,
	pharname TEXT,
	pharstreet TEXT,
	pharcity TEXT,
	pharphone TEXT,
	insname TEXT,
	inspolicy TEXT,
	insgroup TEXT,
	insphone TEXT,
	em1name TEXT,
	em1mobile TEXT,
	em1office TEXT,
	em1email TEXT,
	em1relationship TEXT,
	em2name TEXT,
	em2mobile TEXT,
	em2office TEXT,
	em2email TEXT,
	em2relationship TEXT,
	npcname TEXT,
	npcstreet TEXT,
	npccity TEXT,
	npcoffice TEXT,
	policename TEXT,
	policestreet TEXT,
	policecity TEXT,
	policephone TEXT,
	bloodtype TEXT,
	bloodrh TEXT,
	allergies1 TEXT,
	allergies2 TEXT,
	allergies3 TEXT,
	allergies4 TEXT,
	allergies5 TEXT,
	medication1 TEXT,
	medication2 TEXT,
	medication3 TEXT,
	medication4 TEXT,
	medication5 TEXT,
	condition1 TEXT,
	condition2 TEXT,
	condition3 TEXT,
	condition4 TEXT,
	condition5 TEXT,
	haircolor TEXT,
	eyecolor TEXT,
	weight INTEGER,
	weight_uom TEXT,
	height INTEGER,
	height_uom TEXT,
	notes_title TEXT,
	notes_detail TEXT,
	sex TEXT,
	dob TEXT,
	organdonor TEXT,
	visionno TEXT,
	visiondate TEXT,
	visionissues TEXT,
	visionnotes TEXT,
	poayn TEXT,
	poaname TEXT,
	kinname TEXT,
	kinstreet TEXT,
	kincity TEXT,
	kinphone TEXT,
	address TEXT,
	city TEXT,
	state TEXT,
	zip TEXT,
	homephone TEXT,
	mobilephone TEXT,
	email TEXT,
	photo BLOB
);

CREATE TABLE physician (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	name TEXT,
	mobile TEXT,
	office TEXT,
	email TEXT,
	specialty TEXT
);

CREATE TABLE hospital (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	name TEXT,
	street TEXT,
	city TEXT,
	phone TEXT
);

CREATE TABLE pharmacy (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	name TEXT,
	street TEXT,
	city TEXT,
	phone TEXT
);

CREATE TABLE insurance (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	type TEXT,
	name TEXT,
	policyno TEXT,
	groupno TEXT,
	phone TEXT
);

CREATE TABLE emergency (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	name TEXT,
	mobile TEXT,
	office TEXT,
	email TEXT,
	relationship TEXT
);

CREATE TABLE equipments (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	name TEXT,
	date TEXT,
	brand TEXT,
	model TEXT,
	serialno TEXT,
	notes TEXT,
	batterytype TEXT
);

CREATE TABLE attorney (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	name TEXT,
	street TEXT,
	city TEXT,
	phone TEXT
);

CREATE TABLE will_photo (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	photo_big BLOB,
	photo_small BLOB,
	timestamp TEXT
);

CREATE TABLE notes (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	title TEXT,
	detail TEXT
);

-- pid -1 rows are the list PeopleICE_ListView offers to choose from.
CREATE TABLE allergies (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	name TEXT
);

CREATE TABLE medication (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	name TEXT,
	prescribed TEXT,
	end TEXT,
	dosage TEXT,
	duration TEXT,
	notes TEXT,
	isnotif INTEGER DEFAULT 0,
	frontphoto BLOB,
	backphoto BLOB
);

-- mid = medication.rid
CREATE TABLE medication_schedule (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	mid INTEGER,
	time TEXT,
	notif BLOB,
	repeatdays INTEGER DEFAULT 0,
	repeat INTEGER DEFAULT 0
);

CREATE TABLE hospitalization (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	date TEXT,
	location TEXT,
	reason TEXT
);

CREATE TABLE medical_problem (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	name TEXT,
	notes TEXT
);

CREATE TABLE medical_procedure (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	date TEXT,
	type TEXT,
	location TEXT,
	reason TEXT
);

CREATE TABLE immunization (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	pid INTEGER,
	name TEXT,
	performed TEXT,
	nextdue TEXT,
	notes TEXT
);

-- Pet ICE

-- age holds a yyyyMMdd date as an integer.
CREATE TABLE pet_ice (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	breed TEXT,
	age INTEGER,
	weight INTEGER,
	sex TEXT,
	petid TEXT,
	vetname TEXT,
	vetmobile TEXT,
	vetoffice TEXT,
	vetemail TEXT,
	clinicname TEXT,
	clinicstreet TEXT,
	cliniccity TEXT,
	clinicphone TEXT,
	emname TEXT,
	emmobile TEXT,
	emoffice TEXT,
	ememail TEXT,
	vac1name TEXT,
	vac2name TEXT,
	vac3name TEXT,
	vac4name TEXT,
	vac5name TEXT,
	med1 TEXT,
	med2 TEXT,
	med3 TEXT,
	med4 TEXT,
	med5 TEXT,
	cond1 TEXT,
	cond2 TEXT,
	cond3 TEXT,
	cond4 TEXT,
	cond5 TEXT,
	apcname TEXT,
	apcstreet TEXT,
	apccity TEXT,
	apcphone TEXT,
	nprname TEXT,
	nprstreet TEXT,
	nprcity TEXT,
	nprphone TEXT,
	photo BLOB
);

-- Injury oversight (iid = injury.rid, hid = injury_history.rid)

CREATE TABLE injury (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	date TEXT
);

CREATE TABLE injury_history (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	iid INTEGER,
	date TEXT,
	condition TEXT,
	sensitivity TEXT,
	notes TEXT
);

CREATE TABLE injury_photo (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	iid INTEGER,
	hid INTEGER,
	timestamp TEXT,
	photo BLOB,
	thumb BLOB
);

-- Emergency pulse

CREATE TABLE pulse_messages (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	message TEXT
);

CREATE TABLE pulse_contacts (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	phone TEXT,
	email TEXT
);

-- Car accident report (cid = car_accident.rid)

CREATE TABLE car_accident (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	date TEXT,
	location TEXT,
	weather TEXT,
	road TEXT,
	department TEXT,
	officer TEXT,
	badge TEXT,
	reportno TEXT,
	description TEXT
);

CREATE TABLE car_yourcar (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	cid INTEGER,
	plateno TEXT,
	platephoto BLOB,
	platephotothumb BLOB,
	year TEXT,
	make TEXT,
	model TEXT,
	vin TEXT,
	driver TEXT,
	phone TEXT,
	licenseno TEXT,
	licensestate TEXT,
	licensephoto BLOB,
	licensethumb BLOB,
	dinjury TEXT,
	dinjuryphoto BLOB,
	dinjurythumb BLOB,
	pinjury TEXT,
	pinjuryphoto BLOB,
	pinjurythumb BLOB,
	insured TEXT,
	relationship TEXT,
	insurance TEXT,
	policyno TEXT,
	agentname TEXT,
	insurancephoto BLOB,
	insurancethumb BLOB
);

CREATE TABLE car_othercar (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	cid INTEGER,
	plateno TEXT,
	platephoto BLOB,
	platephotothumb BLOB,
	year TEXT,
	make TEXT,
	model TEXT,
	vin TEXT,
	driver TEXT,
	phone TEXT,
	licenseno TEXT,
	licensestate TEXT,
	licensephoto BLOB,
	licensethumb BLOB,
	dinjury TEXT,
	dinjuryphoto BLOB,
	dinjurythumb BLOB,
	pinjury TEXT,
	pinjuryphoto BLOB,
	pinjurythumb BLOB,
	insured TEXT,
	relationship TEXT,
	insurance TEXT,
	policyno TEXT,
	agentname TEXT,
	insurancephoto BLOB,
	insurancethumb BLOB
);

CREATE TABLE car_yourpassenger (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	cid INTEGER,
	name TEXT
);

CREATE TABLE car_otherpassenger (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	cid INTEGER,
	name TEXT
);

CREATE TABLE car_photo (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	cid INTEGER,
	timestamp TEXT,
	photo BLOB,
	thumb BLOB
);

-- Medical incident report (mid = medical_report.rid)

CREATE TABLE medical_report (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	date TEXT,
	time TEXT,
	name TEXT,
	phone TEXT,
	subjectname TEXT,
	dob TEXT,
	gender TEXT,
	idtype TEXT,
	idphoto BLOB,
	idno TEXT,
	address TEXT,
	city TEXT,
	state TEXT,
	zipcode TEXT,
	activity TEXT,
	event TEXT,
	leave TEXT,
	transport TEXT,
	destination TEXT,
	location TEXT,
	subjectphone TEXT
);

CREATE TABLE medical_injury (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	mid INTEGER,
	name TEXT
);

CREATE TABLE medical_notes (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	mid INTEGER,
	notes TEXT
);

CREATE TABLE medical_photo (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	mid INTEGER,
	timestamp TEXT,
	photo BLOB,
	thumb BLOB
);

CREATE TABLE medical_witness (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	mid INTEGER,
	name TEXT,
	address TEXT,
	city TEXT,
	state TEXT,
	zipcode TEXT,
	phone TEXT
);

-- Consumer incident report (cid = consumer_report.rid)

CREATE TABLE consumer_report (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	address TEXT,
	city TEXT,
	state TEXT,
	zipcode TEXT,
	telephone TEXT,
	age TEXT,
	sex TEXT,
	description TEXT,
	product TEXT,
	brand TEXT,
	model TEXT,
	serial TEXT,
	datecode TEXT,
	place TEXT
);

CREATE TABLE consumer_photo (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	cid INTEGER,
	timestamp TEXT,
	photo BLOB,
	thumb BLOB
);

-- AED incident report (iid is the incident number the user enters)

CREATE TABLE aed_report (
	rid INTEGER PRIMARY KEY AUTOINCREMENT,
	iid INTEGER,
	idate TEXT,
	itime TEXT,
	witnessed TEXT,
	shocks TEXT,
	deviceserialno TEXT,
	devicelocation TEXT,
	devicetype TEXT,
	ilocation TEXT,
	ambulance TEXT,
	calltime TEXT,
	arrivetime TEXT,
	gender TEXT,
	age TEXT,
	operator TEXT,
	responders TEXT,
	comments TEXT,
	attachment TEXT,
	pads TEXT,
	aed TEXT,
	cpr TEXT,
	unusual TEXT,
	ended TEXT,
	completedby TEXT,
	completedate TEXT
);
