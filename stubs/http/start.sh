#!/usr/bin/env bash
# Starts the HTTP stand-in (HttpStandIn.java: network check page, BioMart web service from the
# database stand-in, descriptor data server) in the background on 127.0.0.1 and writes its pid.
# Env: HTTP_PORT (default 8089), HTTP_DATA (default data/ beside this script),
# HTTP_DIR (pid and log, default $TMPDIR/viewer-stub-http), DB_HOST/DB_PORT (see stubs/db),
# MYSQL_JAR (default the 5.1.47 driver in the local Maven repository).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
port=${HTTP_PORT:-8089}
data=${HTTP_DATA:-$here/data}
dir=${HTTP_DIR:-${TMPDIR:-/tmp}/viewer-stub-http}
jar=${MYSQL_JAR:-$HOME/.m2/repository/mysql/mysql-connector-java/5.1.47/mysql-connector-java-5.1.47.jar}
mkdir -p "$dir"
# the driver comes from Maven Central the first time
[ -f "$jar" ] || mvn -B -q dependency:get -Dartifact=mysql:mysql-connector-java:5.1.47
if [ -f "$dir/http.pid" ] && kill -0 "$(cat "$dir/http.pid")" 2>/dev/null; then
  echo "HTTP stand-in already running (pid $(cat "$dir/http.pid"))"; exit 0
fi
setsid java -cp "$jar" "$here/HttpStandIn.java" "$port" "$data" </dev/null >"$dir/http.log" 2>&1 &
echo $! > "$dir/http.pid"
for _ in $(seq 60); do
  curl -s -o /dev/null "http://127.0.0.1:$port/index.html" && break
  sleep 0.5
done
echo "HTTP stand-in on 127.0.0.1:$port (pid $(cat "$dir/http.pid"), log $dir/http.log)"
