-- Schema of ZaldaRex_v4.db (R.raw.zaldarex_v4), read by database/Disease_DBHelper.java.
-- One set of tables per SharedData.msMode: people (no prefix), dog_ (2) and cat_ (3).
-- The step, suggestion and tip queries name deceaseId, fileName, steps, note, suggestion and
-- tipDescription without a table alias, so each of these must stay in one table of its join.
-- No query sorts the linked rows: they come back in the link table's insert order.
PRAGMA user_version = 1; -- GotoAIDDB: SQLiteOpenHelper version 1

-- Opened without NO_LOCALIZED_COLLATORS, so Android reads the locale from here.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- People

-- Description is trimmed on read, so it must not be NULL.
CREATE TABLE deceasemaster (
	DeceaseId INTEGER PRIMARY KEY,
	DeceaseName TEXT NOT NULL,
	Description TEXT NOT NULL DEFAULT '',
	DeceaseTitle TEXT,
	PageTitle TEXT,
	MetaDescription TEXT,
	MetaKeywords TEXT,
	SearchTerms TEXT,
	lite INTEGER DEFAULT 0
);

-- CatId is the first-aid category (SharedData.FIRSTAID_*).
CREATE TABLE deceasecategory (
	DiseaseCatId INTEGER PRIMARY KEY,
	CatId INTEGER,
	DiseaseId INTEGER
);

CREATE TABLE symptom_master (
	SymptomId INTEGER PRIMARY KEY,
	Symptom TEXT,
	LanguageId INTEGER
);

CREATE TABLE disease_symptom (
	id INTEGER PRIMARY KEY,
	DiseaseId INTEGER,
	symptomId INTEGER
);

-- fileName: image under assets/human/ (only the part after the last '/' is used).
CREATE TABLE step_master (
	stepId INTEGER PRIMARY KEY,
	steps TEXT,
	fileName TEXT,
	note TEXT
);

CREATE TABLE decease_steps (
	deceaseId INTEGER,
	stepId INTEGER
);

CREATE TABLE suggestionmaster (
	suggestionID INTEGER PRIMARY KEY,
	suggestion TEXT
);

CREATE TABLE decease_suggestions (
	deceaseId INTEGER,
	suggestionID INTEGER
);

CREATE TABLE tipmaster (
	tipId INTEGER PRIMARY KEY,
	tipDescription TEXT
);

CREATE TABLE decease_tips (
	deceaseId INTEGER,
	tipId INTEGER
);

CREATE TABLE human_disease_files (
	DeceaseId INTEGER PRIMARY KEY,
	VoiceFileName TEXT,
	PDFFileName TEXT
);

-- Dogs

-- Description is trimmed on read, so it must not be NULL.
CREATE TABLE dog_deceasemaster (
	DeceaseId INTEGER PRIMARY KEY,
	DeceaseName TEXT NOT NULL,
	Description TEXT NOT NULL DEFAULT '',
	DeceaseTitle TEXT,
	PageTitle TEXT,
	MetaDescription TEXT,
	MetaKeywords TEXT,
	SearchTerms TEXT,
	lite INTEGER DEFAULT 0
);

-- CatId is the first-aid category (SharedData.FIRSTAID_*).
CREATE TABLE dog_deceasecategory (
	DiseaseCatId INTEGER PRIMARY KEY,
	CatId INTEGER,
	DiseaseId INTEGER
);

CREATE TABLE dog_symptom_master (
	SymptomId INTEGER PRIMARY KEY,
	Symptom TEXT,
	LanguageId INTEGER
);

CREATE TABLE dog_disease_symptom (
	id INTEGER PRIMARY KEY,
	DiseaseId INTEGER,
	symptomId INTEGER
);

-- fileName: image under assets/dog/ (only the part after the last '/' is used).
CREATE TABLE dog_step_master (
	stepId INTEGER PRIMARY KEY,
	steps TEXT,
	fileName TEXT,
	note TEXT
);

CREATE TABLE dog_decease_steps (
	deceaseId INTEGER,
	stepId INTEGER
);

CREATE TABLE dog_suggestionmaster (
	suggestionID INTEGER PRIMARY KEY,
	suggestion TEXT
);

CREATE TABLE dog_decease_suggestions (
	deceaseId INTEGER,
	suggestionID INTEGER
);

CREATE TABLE dog_tipmaster (
	tipId INTEGER PRIMARY KEY,
	tipDescription TEXT
);

CREATE TABLE dog_decease_tips (
	deceaseId INTEGER,
	tipId INTEGER
);

CREATE TABLE dog_disease_files (
	DeceaseId INTEGER PRIMARY KEY,
	VoiceFileName TEXT,
	PDFFileName TEXT
);

-- Cats

-- Description is trimmed on read, so it must not be NULL.
CREATE TABLE cat_deceasemaster (
	DeceaseId INTEGER PRIMARY KEY,
	DeceaseName TEXT NOT NULL,
	Description TEXT NOT NULL DEFAULT '',
	DeceaseTitle TEXT,
	PageTitle TEXT,
	MetaDescription TEXT,
	MetaKeywords TEXT,
	SearchTerms TEXT,
	lite INTEGER DEFAULT 0
);

-- CatId is the first-aid category (SharedData.FIRSTAID_*).
CREATE TABLE cat_deceasecategory (
	DiseaseCatId INTEGER PRIMARY KEY,
	CatId INTEGER,
	DiseaseId INTEGER
);

CREATE TABLE cat_symptom_master (
	SymptomId INTEGER PRIMARY KEY,
	Symptom TEXT,
	LanguageId INTEGER
);

CREATE TABLE cat_disease_symptom (
	id INTEGER PRIMARY KEY,
	DiseaseId INTEGER,
	symptomId INTEGER
);

-- fileName: image under assets/cat/ (only the part after the last '/' is used).
CREATE TABLE cat_step_master (
	stepId INTEGER PRIMARY KEY,
	steps TEXT,
	fileName TEXT,
	note TEXT
);

CREATE TABLE cat_decease_steps (
	deceaseId INTEGER,
	stepId INTEGER
);

CREATE TABLE cat_suggestionmaster (
	suggestionID INTEGER PRIMARY KEY,
	suggestion TEXT
);

CREATE TABLE cat_decease_suggestions (
	deceaseId INTEGER,
	suggestionID INTEGER
);

CREATE TABLE cat_tipmaster (
	tipId INTEGER PRIMARY KEY,
	tipDescription TEXT
);

CREATE TABLE cat_decease_tips (
	deceaseId INTEGER,
	tipId INTEGER
);

CREATE TABLE cat_disease_files (
	DeceaseId INTEGER PRIMARY KEY,
	VoiceFileName TEXT,
	PDFFileName TEXT
);
