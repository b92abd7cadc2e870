-- Stand-in data (stubs/, see README): what the stand-in SQL Server database adlic2001 has beside
-- the sample rows: the SQL Server built-ins that MedAdm2001's 2001 query calls, and the averages of
-- 2001, a quarter of a point below those of 2002. SqlTool ends a routine at a line holding ".;".

-- REPLICATE(s, n): s repeated n times
CREATE FUNCTION replicate(s VARCHAR(8000), n INTEGER) RETURNS VARCHAR(8000)
	RETURN REPEAT(s, n)
.;

-- LEN(s): the length of s without its trailing blanks
CREATE FUNCTION len(s VARCHAR(8000)) RETURNS INTEGER
	RETURN CHAR_LENGTH(RTRIM(s))
.;

-- STR(x, l, d): x rounded to d decimals, right-aligned in l characters
CREATE FUNCTION str(x FLOAT, l INTEGER, d INTEGER) RETURNS VARCHAR(8000)
	RETURN LPAD(CAST(FLOOR(ROUND(x, d)) AS BIGINT) || CASE WHEN d > 0 THEN '.' ||
		LPAD(MOD(CAST(ROUND(x * POWER(10, d), 0) AS BIGINT), CAST(POWER(10, d) AS BIGINT)), d, '0')
		ELSE '' END, l, ' ')
.;

UPDATE candidati SET medcap = medcap - 0.25, medabs = medabs - 0.25;
