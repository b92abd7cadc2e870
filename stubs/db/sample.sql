-- Stand-in data (stubs/, see README): sample rows for the stand-in databases adlic (Oracle) and
-- adlic2001 (SQL Server), loaded by standin.StandInServer after src/main/sql/adlic.sql.
-- HSQLDB's own SQL: the generated rows come from SEQUENCE_ARRAY.

-- the login of the stand-in server
CREATE USER "adlic" PASSWORD 'adlic' ADMIN;

-- Bucureşti, with ş as its ISO-8859-2 byte, as the pages are written
INSERT INTO judete VALUES ('AR', 'Arad');
INSERT INTO judete VALUES ('B', U&'Bucure\00bati');
INSERT INTO judete VALUES ('CJ', 'Cluj');
INSERT INTO judete VALUES ('IF', 'Ilfov');

INSERT INTO tipuriscoli VALUES ('CN', 'Colegiu National');
INSERT INTO tipuriscoli VALUES ('LT', 'Liceu Teoretic');
INSERT INTO tipuriscoli VALUES ('GS', 'Grup Scolar');
INSERT INTO tipuriscoli VALUES ('SG', 'Scoala Generala');

INSERT INTO filiere VALUES ('TEO', 'Teoretica');
INSERT INTO filiere VALUES ('TEH', 'Tehnologica');
INSERT INTO filiere VALUES ('VOC', 'Vocationala');

INSERT INTO profiluri VALUES ('UM', 'Umanist');
INSERT INTO profiluri VALUES ('RE', 'Real');
INSERT INTO profiluri VALUES ('TH', 'Tehnic');
INSERT INTO profiluri VALUES ('AR', 'Artistic');

INSERT INTO specs VALUES ('FIL', 'UM', 'Filologie');
INSERT INTO specs VALUES ('MI', 'RE', 'Matematica-informatica');
INSERT INTO specs VALUES ('EL', 'TH', 'Electronica si automatizari');
INSERT INTO specs VALUES ('ME', 'TH', 'Mecanica');
INSERT INTO specs VALUES ('MU', 'AR', 'Muzica');

INSERT INTO niveluri VALUES ('L', 'Liceu');
INSERT INTO niveluri VALUES ('SAM', 'Scoala de arte si meserii');

INSERT INTO formeinvatamant VALUES ('ZI', 'zi');
INSERT INTO formeinvatamant VALUES ('SR', 'seral');

INSERT INTO limbi VALUES ('RO', 'romana', 'rom.');
INSERT INTO limbi VALUES ('MA', 'maghiara', 'magh.');
INSERT INTO limbi VALUES ('EN', 'engleza', 'engl.');

-- 23 licee and 23 schools in AR, 5 in every other county; liceu and school 3 have a school type
-- with no tipuriscoli row
INSERT INTO licee
SELECT j.codjudet, CAST(100 + t.n AS VARCHAR(10)),
	CASE WHEN t.n = 3 THEN 'Liceul de Arta' WHEN MOD(t.n, 3) = 0 THEN 'Colegiul National'
		WHEN MOD(t.n, 3) = 1 THEN 'Liceul Teoretic' ELSE 'Grupul Scolar' END || ' nr. ' || t.n,
	'Str. Liceului nr. ' || t.n, CASE WHEN j.codjudet = 'B' THEN 'Sector ' || (MOD(t.n, 6) + 1) END,
	'0257-21' || (1000 + t.n), '0257-22' || (1000 + t.n), 'liceu' || t.n || '@' || LOWER(j.codjudet) || '.edu.ro',
	CASE WHEN t.n = 3 THEN 'AT' WHEN MOD(t.n, 3) = 0 THEN 'CN' WHEN MOD(t.n, 3) = 1 THEN 'LT' ELSE 'GS' END,
	CASE MOD(t.n, 5) WHEN 0 THEN 'R' WHEN 4 THEN NULL ELSE 'U' END
FROM judete j, UNNEST(SEQUENCE_ARRAY(1, 23, 1)) AS t(n)
WHERE t.n <= CASE j.codjudet WHEN 'AR' THEN 23 ELSE 5 END;

INSERT INTO scoli
SELECT j.codjudet, CAST(200 + t.n AS VARCHAR(10)), 'C' || (MOD(t.n, 3) + 1),
	'Scoala Generala nr. ' || t.n, 'Str. Scolii nr. ' || t.n,
	CASE WHEN j.codjudet = 'B' THEN 'Sector ' || (MOD(t.n, 6) + 1) END,
	'0257-23' || (1000 + t.n), '0257-24' || (1000 + t.n), 'scoala' || t.n || '@' || LOWER(j.codjudet) || '.edu.ro',
	CASE WHEN t.n = 3 THEN 'SP' ELSE 'SG' END, CASE MOD(t.n, 4) WHEN 0 THEN 'R' ELSE 'U' END
FROM judete j, UNNEST(SEQUENCE_ARRAY(1, 23, 1)) AS t(n)
WHERE t.n <= CASE j.codjudet WHEN 'AR' THEN 23 ELSE 5 END;

-- three specializations a liceu, numbered 1, 2, 3, ... in each county: a theoretical one, a
-- technological one (some at SAM level, one evening class) and a vocational one
INSERT INTO specializari
SELECT l.codjudet, l.codliceu, CAST(3 * (CAST(l.codliceu AS INTEGER) - 101) + k.n AS VARCHAR(3)),
	CASE k.n WHEN 1 THEN 'TEO' WHEN 2 THEN 'TEH' ELSE 'VOC' END,
	CASE k.n WHEN 1 THEN CASE MOD(CAST(l.codliceu AS INTEGER), 2) WHEN 0 THEN 'RE' ELSE 'UM' END
		WHEN 2 THEN 'TH' ELSE 'AR' END,
	CASE k.n WHEN 1 THEN CASE MOD(CAST(l.codliceu AS INTEGER), 2) WHEN 0 THEN 'MI' ELSE 'FIL' END
		WHEN 2 THEN CASE MOD(CAST(l.codliceu AS INTEGER), 2) WHEN 0 THEN 'EL' ELSE 'ME' END ELSE 'MU' END,
	CASE WHEN k.n = 2 AND MOD(CAST(l.codliceu AS INTEGER), 2) = 1 THEN 'SAM' ELSE 'L' END,
	CASE WHEN k.n = 2 AND l.codliceu = '105' THEN 'SR' ELSE 'ZI' END,
	CASE WHEN MOD(CAST(l.codliceu AS INTEGER), 7) = 0 THEN 'MA' ELSE 'RO' END,
	CASE WHEN k.n = 1 AND MOD(CAST(l.codliceu AS INTEGER), 4) = 0 THEN 'EN' END,
	28 - 2 * k.n
FROM licee l, UNNEST(SEQUENCE_ARRAY(1, 3, 1)) AS k(n);

CREATE SEQUENCE seqcandidati START WITH 1;

-- three admitted candidates in each specialization but the vocational ones of the even licee, whose
-- lowest averages run from 4.60 to 9.30; they come from the county's own schools
INSERT INTO candidati
SELECT NEXT VALUE FOR seqcandidati, s.codjudet,
	CASE MOD(CAST(s.codspecializare AS INTEGER) + p.n, 8) WHEN 0 THEN 'Popescu' WHEN 1 THEN 'Ionescu'
		WHEN 2 THEN 'Pop' WHEN 3 THEN 'Rusu' WHEN 4 THEN 'Stan' WHEN 5 THEN 'Dumitru' WHEN 6 THEN 'Marin'
		ELSE 'Toma' END,
	CASE MOD(CAST(s.codspecializare AS INTEGER) * 3 + p.n, 7) WHEN 0 THEN 'Ana' WHEN 1 THEN 'Ion'
		WHEN 2 THEN 'Maria' WHEN 3 THEN 'Mihai' WHEN 4 THEN 'Elena' WHEN 5 THEN 'Andrei' ELSE 'Ioana' END,
	s.codjudet,
	CAST(201 + MOD(3 * CAST(s.codspecializare AS INTEGER) + p.n, CASE s.codjudet WHEN 'AR' THEN 23 ELSE 5 END) AS VARCHAR(10)),
	4.7 + MOD(CAST(s.codspecializare AS INTEGER) * 37, 48) * 0.1 + 0.3 * (p.n - 1),
	4.3 + MOD(CAST(s.codspecializare AS INTEGER) * 37, 48) * 0.1 + 0.3 * (p.n - 1),
	s.codspecializare, NULL
FROM specializari s, UNNEST(SEQUENCE_ARRAY(1, 3, 1)) AS p(n)
WHERE NOT (s.filiera = 'VOC' AND MOD(CAST(s.codliceu AS INTEGER), 2) = 0);

-- two rejected candidates from each school
INSERT INTO candidati
SELECT NEXT VALUE FOR seqcandidati, sc.codjudet, CASE r.n WHEN 1 THEN 'Vasile' ELSE 'Georgescu' END,
	CASE MOD(CAST(sc.codscoala AS INTEGER), 3) WHEN 0 THEN 'Dan' WHEN 1 THEN 'Irina' ELSE 'Radu' END,
	sc.codjudet, sc.codscoala, 3.5 + r.n * 0.5 + MOD(CAST(sc.codscoala AS INTEGER), 5) * 0.1, 4.5, NULL, NULL
FROM scoli sc, UNNEST(SEQUENCE_ARRAY(1, 2, 1)) AS r(n);

-- from every other county, two candidates admitted in the county's first specializations and one
-- rejected, from that county's school 201
INSERT INTO candidati
SELECT NEXT VALUE FOR seqcandidati, j.codjudet, 'Munteanu', 'Petru ' || prov.codjudet,
	prov.codjudet, '201', 7 + r.n * 0.5, 6.5 + r.n * 0.25, CASE WHEN r.n < 3 THEN CAST(r.n AS VARCHAR(3)) END, NULL
FROM judete j, judete prov, UNNEST(SEQUENCE_ARRAY(1, 3, 1)) AS r(n)
WHERE prov.codjudet <> j.codjudet;

-- an erased candidate, left out of every listing
INSERT INTO candidati VALUES (NEXT VALUE FOR seqcandidati, 'AR', 'Sters', 'Ion', 'AR', '201', 2, 2, '1', 'D');

-- the counties of the teacher posts listing, 25 posts in AR and 8 in every other county
INSERT INTO tit_judete SELECT codjudet, nume FROM judete;

INSERT INTO tit_posturi
SELECT 1000 * (POSITION(j.codjudet IN 'AR B CJ IF') + 1) + t.n, j.codjudet,
	CASE MOD(t.n, 3) WHEN 0 THEN 'Lipova' WHEN 1 THEN j.denumire ELSE 'Ineu' END,
	'Scoala Generala nr. ' || (MOD(t.n, 9) + 1),
	CASE MOD(t.n, 5) WHEN 0 THEN 'Matematica' WHEN 1 THEN 'Limba romana' WHEN 2 THEN 'Fizica'
		WHEN 3 THEN 'Istorie' ELSE 'Educatie fizica' END,
	CASE WHEN MOD(t.n, 4) = 0 THEN 12 ELSE 18 END,
	CASE WHEN MOD(t.n, 6) = 0 THEN 'determinata' ELSE 'nedeterminata' END
FROM tit_judete j, UNNEST(SEQUENCE_ARRAY(1, 25, 1)) AS t(n)
WHERE t.n <= CASE j.codjudet WHEN 'AR' THEN 25 ELSE 8 END;
