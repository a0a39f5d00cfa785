#!/usr/bin/env bash
# Seed data for the stand-in of the Ensembl and BioMart MySQL servers: prints the SQL that start.sh
# loads. It builds the databases and tables the program's queries read, for every species/version
# pair the program defines (mart schema of v37 is the old one), from the small invented data below.
# DNA is drawn by RAND with fixed seeds, so every load gives the same bases.
set -eu
# biomart prefix, ensembl prefix, then version:assembly revision
species=("hsapiens homo_sapiens 37:35j 52:36n 70:37" "mmusculus mus_musculus 37:34e 60:37m 70:38")
# chromosome lengths in kb
hlen="1:249250 2:243200 3:198020 4:191150 5:180910 6:171110 7:159130 8:146360 9:141210 10:135530
 11:135000 12:133850 13:115170 14:107350 15:102530 16:90350 17:81190 18:78070 19:59120 20:63020
 21:48120 22:51300 X:155270 Y:59370"
mlen="1:197190 2:181740 3:159590 4:155630 5:152530 6:149510 7:152520 8:131730 9:124070 10:129990
 11:121840 12:121250 13:120280 14:125190 15:103490 16:98310 17:95270 18:90770 19:61340 X:166650 Y:15900"
# DNA chunks (100 kb, chr_start 1, 100001, ...) covering the genes; the one at 1 gives the DNA
# query's lower bound (largest chr_start below 'from') a row to find for any later position
chunks="hsapiens:1:1 hsapiens:1:1200001 hsapiens:1:1300001 hsapiens:2:5000001 hsapiens:X:2300001
 mmusculus:1:1 mmusculus:1:3000001 mmusculus:1:3100001 mmusculus:2:8000001 mmusculus:X:4500001"

pairs() {
  for s in "${species[@]}"; do
    set -- $s; sp=$1 ens=$2; shift 2
    for vr; do echo "$sp $ens ${vr%%:*} ${vr#*:}"; done
  done
}

echo "SET SESSION group_concat_max_len = 1000000;"
pairs | while read -r sp ens v rev; do
  echo "ensembl_mart_$v sequence_mart_$v ${ens}_core_${v}_$rev"
done | tr ' ' '\n' | sort -u | sed 's/.*/DROP DATABASE IF EXISTS &; CREATE DATABASE &;/'

cat <<'EOF'
DROP DATABASE IF EXISTS seed_work;
CREATE DATABASE seed_work;
USE seed_work;
CREATE TABLE chrom (id INT AUTO_INCREMENT PRIMARY KEY, sp VARCHAR(20), chr VARCHAR(4), len INT);
CREATE TABLE gene (gid VARCHAR(40), sp VARCHAR(20), name VARCHAR(40), chr VARCHAR(4), strand TINYINT,
  biotype VARCHAR(40), status VARCHAR(20), descr VARCHAR(200));
CREATE TABLE part (gid VARCHAR(40), tid VARCHAR(40), eid VARCHAR(40), s INT, e INT);
CREATE TABLE dna (sp VARCHAR(20), chr VARCHAR(4), st INT, sequence LONGTEXT);
INSERT INTO gene VALUES
('ENSG00000900101','hsapiens','ABCX1','1',1,'protein_coding','KNOWN','ATP-binding cassette, sub-family X, member 1 [Source:Seed;Acc:900101]'),
('ENSG00000900102','hsapiens','MORF2','1',-1,'protein_coding','KNOWN','mortality factor related 2 [Source:Seed;Acc:900102]'),
('ENSG00000900103','hsapiens','RPLX5P','1',1,'pseudogene','KNOWN','ribosomal protein L-X5 pseudogene [Source:Seed;Acc:900103]'),
('ENSG00000900104','hsapiens','LINC09104','1',-1,'lincRNA','NOVEL','long intergenic non-protein coding RNA 9104 [Source:Seed;Acc:900104]'),
('ENSG00000900105','hsapiens','PTX7','2',-1,'protein_coding','KNOWN','pentraxin-like 7 [Source:Seed;Acc:900105]'),
('ENSG00000900106','hsapiens','ZNFX8P','2',1,'pseudogene','NOVEL','zinc finger protein X8 pseudogene [Source:Seed;Acc:900106]'),
('ENSG00000900107','hsapiens','RNFX3','X',1,'protein_coding','KNOWN','ring finger protein X3 [Source:Seed;Acc:900107]'),
('ENSG00000900108','hsapiens','TSPX9','X',-1,'protein_coding','PUTATIVE','testis-specific protein X9 [Source:Seed;Acc:900108]'),
('ENSMUSG00000900201','mmusculus','Abcx1','1',1,'protein_coding','KNOWN','ATP-binding cassette, sub-family X, member 1 [Source:Seed;Acc:900201]'),
('ENSMUSG00000900202','mmusculus','Morf2','1',-1,'protein_coding','KNOWN','mortality factor related 2 [Source:Seed;Acc:900202]'),
('ENSMUSG00000900203','mmusculus','Gm90203','1',1,'lincRNA','NOVEL','predicted gene 90203 [Source:Seed;Acc:900203]'),
('ENSMUSG00000900204','mmusculus','Rplx5-ps','1',-1,'pseudogene','KNOWN','ribosomal protein L-X5, pseudogene [Source:Seed;Acc:900204]'),
('ENSMUSG00000900205','mmusculus','Ptx7','2',1,'protein_coding','KNOWN','pentraxin-like 7 [Source:Seed;Acc:900205]'),
('ENSMUSG00000900206','mmusculus','Zfpx8-ps','2',-1,'pseudogene','NOVEL','zinc finger protein X8, pseudogene [Source:Seed;Acc:900206]'),
('ENSMUSG00000900207','mmusculus','Rnfx3','X',-1,'protein_coding','KNOWN','ring finger protein X3 [Source:Seed;Acc:900207]'),
('ENSMUSG00000900208','mmusculus','Tspx9','X',1,'protein_coding','PUTATIVE','testis-specific protein X9 [Source:Seed;Acc:900208]');
INSERT INTO part VALUES
('ENSG00000900101','ENST00000900111','ENSE00000901001',1210001,1210350),
('ENSG00000900101','ENST00000900111','ENSE00000901002',1215201,1215420),
('ENSG00000900101','ENST00000900111','ENSE00000901003',1221001,1221180),
('ENSG00000900101','ENST00000900111','ENSE00000901004',1227801,1228400),
('ENSG00000900101','ENST00000900112','ENSE00000901001',1210001,1210350),
('ENSG00000900101','ENST00000900112','ENSE00000901003',1221001,1221180),
('ENSG00000900101','ENST00000900112','ENSE00000901005',1224001,1224650),
('ENSG00000900102','ENST00000900121','ENSE00000901006',1240001,1240500),
('ENSG00000900102','ENST00000900121','ENSE00000901007',1244101,1244300),
('ENSG00000900102','ENST00000900121','ENSE00000901008',1250401,1251000),
('ENSG00000900103','ENST00000900131','ENSE00000901009',1262001,1262800),
('ENSG00000900104','ENST00000900141','ENSE00000901010',1290001,1290900),
('ENSG00000900104','ENST00000900141','ENSE00000901011',1311201,1312000),
('ENSG00000900105','ENST00000900151','ENSE00000901012',5010001,5010400),
('ENSG00000900105','ENST00000900151','ENSE00000901013',5018001,5018250),
('ENSG00000900105','ENST00000900151','ENSE00000901014',5030001,5030500),
('ENSG00000900105','ENST00000900152','ENSE00000901015',5012001,5012600),
('ENSG00000900105','ENST00000900152','ENSE00000901013',5018001,5018250),
('ENSG00000900105','ENST00000900152','ENSE00000901014',5030001,5030500),
('ENSG00000900106','ENST00000900161','ENSE00000901016',5060001,5060700),
('ENSG00000900106','ENST00000900161','ENSE00000901017',5061001,5061500),
('ENSG00000900107','ENST00000900171','ENSE00000901018',2310001,2310300),
('ENSG00000900107','ENST00000900171','ENSE00000901019',2322001,2322450),
('ENSG00000900107','ENST00000900171','ENSE00000901020',2334501,2335000),
('ENSG00000900108','ENST00000900181','ENSE00000901021',2350001,2351000),
('ENSG00000900108','ENST00000900181','ENSE00000901022',2355201,2356000),
('ENSMUSG00000900201','ENSMUST00000900211','ENSMUSE00000902001',3020001,3020400),
('ENSMUSG00000900201','ENSMUST00000900211','ENSMUSE00000902002',3026001,3026200),
('ENSMUSG00000900201','ENSMUST00000900211','ENSMUSE00000902003',3040501,3041000),
('ENSMUSG00000900201','ENSMUST00000900212','ENSMUSE00000902001',3020001,3020400),
('ENSMUSG00000900201','ENSMUST00000900212','ENSMUSE00000902004',3033001,3033300),
('ENSMUSG00000900201','ENSMUST00000900212','ENSMUSE00000902003',3040501,3041000),
('ENSMUSG00000900202','ENSMUST00000900221','ENSMUSE00000902005',3060001,3060600),
('ENSMUSG00000900202','ENSMUST00000900221','ENSMUSE00000902006',3066001,3066150),
('ENSMUSG00000900202','ENSMUST00000900221','ENSMUSE00000902007',3071401,3072000),
('ENSMUSG00000900203','ENSMUST00000900231','ENSMUSE00000902008',3095001,3095700),
('ENSMUSG00000900203','ENSMUST00000900231','ENSMUSE00000902009',3103201,3104000),
('ENSMUSG00000900204','ENSMUST00000900241','ENSMUSE00000902010',3150001,3150900),
('ENSMUSG00000900205','ENSMUST00000900251','ENSMUSE00000902011',8010001,8010500),
('ENSMUSG00000900205','ENSMUST00000900251','ENSMUSE00000902012',8017001,8017300),
('ENSMUSG00000900205','ENSMUST00000900251','ENSMUSE00000902013',8024401,8025000),
('ENSMUSG00000900206','ENSMUST00000900261','ENSMUSE00000902014',8070001,8071200),
('ENSMUSG00000900207','ENSMUST00000900271','ENSMUSE00000902015',4510001,4510600),
('ENSMUSG00000900207','ENSMUST00000900271','ENSMUSE00000902016',4519001,4519300),
('ENSMUSG00000900207','ENSMUST00000900271','ENSMUSE00000902017',4529501,4530000),
('ENSMUSG00000900208','ENSMUST00000900281','ENSMUSE00000902018',4560001,4561000),
('ENSMUSG00000900208','ENSMUST00000900281','ENSMUSE00000902019',4565001,4566000);
CREATE TABLE tx (k INT AUTO_INCREMENT PRIMARY KEY, gid VARCHAR(40), tid VARCHAR(40), ts INT, te INT);
INSERT INTO tx (gid, tid, ts, te) SELECT gid, tid, MIN(s), MAX(e) FROM part GROUP BY gid, tid ORDER BY tid;
CREATE TABLE gb AS SELECT g.*, MIN(p.s) AS gs, MAX(p.e) AS ge FROM gene g JOIN part p USING (gid)
  GROUP BY g.gid, g.sp, g.name, g.chr, g.strand, g.biotype, g.status, g.descr;
EOF

for sp in hsapiens mmusculus; do
  [ $sp = hsapiens ] && lens=$hlen || lens=$mlen
  printf "INSERT INTO chrom (sp, chr, len) VALUES %s;\n" \
    "$(for c in $lens; do printf "('$sp','%s',%d)," "${c%%:*}" $((${c#*:} * 1000)); done | sed 's/,$//')"
done
# ten bands per chromosome; the last one ends at the chromosome's length
cat <<'EOF'
CREATE TABLE band AS SELECT c.sp, c.id, FLOOR((k.seq - 1) * c.len / 10) + 1 AS bs, FLOOR(k.seq * c.len / 10) AS be,
  IF(c.sp = 'hsapiens', ELT(k.seq, 'p14','p13','p12','p11','q11','q12','q13','q21','q22','q23'),
     ELT(k.seq, 'A1','A2','A3','B','C','D','E','F','G','H')) AS band,
  IF(c.sp = 'hsapiens', ELT(k.seq, 'gneg','gpos50','gneg','acen','acen','gpos25','gneg','gpos75','gneg','gpos100'),
     ELT(k.seq, 'gpos100','gneg','gpos25','gneg','gpos50','gneg','gpos75','gneg','gvar','gneg')) AS stain
  FROM chrom c JOIN seq_1_to_10 k;
EOF
i=0
for c in $chunks; do
  i=$((i + 1)); IFS=: read -r sp chr st <<<"$c"
  echo "INSERT INTO dna SELECT '$sp','$chr',$st,GROUP_CONCAT(SUBSTR('ACGT',1+FLOOR(RAND($i * 1000003)*4),1) ORDER BY seq SEPARATOR '') FROM seq_1_to_100000;"
done

pairs | while read -r sp ens v rev; do
  m=ensembl_mart_$v.${sp}_gene_ensembl
  core=${ens}_core_${v}_$rev
  if [ "$v" = 37 ]; then
    cat <<EOF
CREATE TABLE ${m}__gene__main (gene_stable_id_v VARCHAR(40), gene_chrom_start INT, gene_chrom_end INT,
  chr_name VARCHAR(40), display_id VARCHAR(40), chrom_strand TINYINT, description TEXT, confidence VARCHAR(20),
  biotype VARCHAR(40), KEY (gene_stable_id_v), KEY (chr_name, gene_chrom_start));
INSERT INTO ${m}__gene__main SELECT gid, gs, ge, chr, name, strand, descr, status, biotype FROM gb WHERE sp = '$sp';
CREATE TABLE ${m}_structure__structure__main (gene_stable_id_v VARCHAR(40), transcript_stable_id_v VARCHAR(40),
  transcript_chrom_start INT, transcript_chrom_end INT, exon_stable_id_v VARCHAR(40), exon_chrom_start INT,
  exon_chrom_end INT, KEY (gene_stable_id_v));
INSERT INTO ${m}_structure__structure__main SELECT p.gid, p.tid, t.ts, t.te, p.eid, p.s, p.e
  FROM part p JOIN tx t USING (tid) JOIN gene g ON g.gid = p.gid WHERE g.sp = '$sp';
EOF
  else
    cat <<EOF
CREATE TABLE ${m}__transcript__main (transcript_id_1064_key INT PRIMARY KEY, stable_id_1023 VARCHAR(40),
  seq_region_start_1020 INT, seq_region_end_1020 INT, name_1059 VARCHAR(40), stable_id_1066 VARCHAR(40),
  seq_region_start_1064 INT, seq_region_end_1064 INT, display_label_1074 VARCHAR(40), seq_region_strand_1020 TINYINT,
  description_1020 TEXT, status_1020 VARCHAR(20), biotype_1020 VARCHAR(40), KEY (stable_id_1023), KEY (name_1059, seq_region_start_1020));
INSERT INTO ${m}__transcript__main SELECT t.k, g.gid, g.gs, g.ge, g.chr, t.tid, t.ts, t.te, g.name, g.strand, g.descr,
  g.status, g.biotype FROM tx t JOIN gb g USING (gid) WHERE g.sp = '$sp';
CREATE TABLE ${m}__exon_transcript__dm (transcript_id_1064_key INT, stable_id_1016 VARCHAR(40),
  seq_region_start_1015 INT, seq_region_end_1015 INT, KEY (transcript_id_1064_key));
INSERT INTO ${m}__exon_transcript__dm SELECT t.k, p.eid, p.s, p.e FROM part p JOIN tx t USING (tid)
  JOIN gene g ON g.gid = p.gid WHERE g.sp = '$sp';
EOF
  fi
  cat <<EOF
CREATE TABLE sequence_mart_$v.${sp}_genomic_sequence__dna_chunks__main (chr_start INT, chr_name VARCHAR(40),
  sequence LONGTEXT, KEY (chr_name, chr_start), KEY (chr_start));
INSERT INTO sequence_mart_$v.${sp}_genomic_sequence__dna_chunks__main SELECT st, chr, sequence FROM dna WHERE sp = '$sp';
CREATE TABLE $core.seq_region (seq_region_id INT PRIMARY KEY, name VARCHAR(40));
INSERT INTO $core.seq_region SELECT id, chr FROM chrom WHERE sp = '$sp';
CREATE TABLE $core.karyotype (seq_region_id INT, seq_region_start INT, seq_region_end INT, band VARCHAR(40),
  stain VARCHAR(40), KEY (seq_region_id));
INSERT INTO $core.karyotype SELECT id, bs, be, band, stain FROM band WHERE sp = '$sp';
EOF
done
echo "DROP DATABASE seed_work;"
