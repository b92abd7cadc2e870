-- The tables that htmlGen's programs read, in types that Oracle, SQL Server and HSQLDB all take.

-- counties
CREATE TABLE judete (
	codjudet VARCHAR(2) PRIMARY KEY,
	nume VARCHAR(50)
);

-- school types
CREATE TABLE tipuriscoli (
	codtipscoala VARCHAR(5) PRIMARY KEY,
	numetipscoala VARCHAR(50)
);

-- high schools (licee)
CREATE TABLE licee (
	codjudet VARCHAR(2),
	codliceu VARCHAR(10),
	nume VARCHAR(100),
	adresa VARCHAR(100),
	sector VARCHAR(10),
	telefon VARCHAR(20),
	fax VARCHAR(20),
	email VARCHAR(50),
	codtipscoala VARCHAR(5),
	mediu VARCHAR(1),
	PRIMARY KEY (codjudet, codliceu)
);

-- the schools the candidates come from
CREATE TABLE scoli (
	codjudet VARCHAR(2),
	codscoala VARCHAR(10),
	codcentruinsc VARCHAR(10),
	nume VARCHAR(100),
	adresa VARCHAR(100),
	sector VARCHAR(10),
	telefon VARCHAR(20),
	fax VARCHAR(20),
	email VARCHAR(50),
	codtipscoala VARCHAR(5),
	mediu VARCHAR(1),
	PRIMARY KEY (codjudet, codscoala)
);

CREATE TABLE filiere (
	codfiliera VARCHAR(5) PRIMARY KEY,
	numefiliera VARCHAR(50)
);

CREATE TABLE profiluri (
	codprofil VARCHAR(5) PRIMARY KEY,
	numeprofil VARCHAR(50)
);

CREATE TABLE specs (
	codspec VARCHAR(5),
	codprofil VARCHAR(5),
	numespec VARCHAR(100),
	PRIMARY KEY (codspec, codprofil)
);

-- levels of study
CREATE TABLE niveluri (
	codnivel VARCHAR(5) PRIMARY KEY,
	numenivel VARCHAR(50)
);

-- forms of study
CREATE TABLE formeinvatamant (
	codforminv VARCHAR(5) PRIMARY KEY,
	numeforminv VARCHAR(50)
);

-- teaching languages
CREATE TABLE limbi (
	codlimba VARCHAR(5) PRIMARY KEY,
	numelimba VARCHAR(50),
	numescurt VARCHAR(20)
);

-- the specializations each liceu offers; codspecializare is unique in its county
CREATE TABLE specializari (
	codjudet VARCHAR(2),
	codliceu VARCHAR(10),
	codspecializare VARCHAR(3),
	filiera VARCHAR(5),
	profil VARCHAR(5),
	spec VARCHAR(5),
	nivinv VARCHAR(5),
	forminv VARCHAR(5),
	limbapredare VARCHAR(5),
	bilingv VARCHAR(5),
	nrlocuri INTEGER,
	PRIMARY KEY (codjudet, codspecializare)
);

-- candidates: codjudet is the county they take part in the admission in, codjudetprov and
-- codscoala the county and school they come from; codprofiladmis is the specialization they were
-- admitted to, null for the rejected ones
CREATE TABLE candidati (
	codcandidat INTEGER PRIMARY KEY,
	codjudet VARCHAR(2),
	nume VARCHAR(50),
	prenume VARCHAR(50),
	codjudetprov VARCHAR(2),
	codscoala VARCHAR(10),
	medcap FLOAT,
	medabs FLOAT,
	codprofiladmis VARCHAR(3),
	eraseflag VARCHAR(1)
);

-- counties of the teacher posts listing
CREATE TABLE tit_judete (
	codjudet VARCHAR(2) PRIMARY KEY,
	denumire VARCHAR(50)
);

-- teacher posts open in each county
CREATE TABLE tit_posturi (
	codpost INTEGER PRIMARY KEY,
	codjudet VARCHAR(2),
	localitate VARCHAR(50),
	unitate VARCHAR(100),
	disciplina VARCHAR(50),
	nrore INTEGER,
	durata VARCHAR(20)
);
