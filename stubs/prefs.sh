#!/usr/bin/env bash
# Setup for the stand-ins: writes the program's preferences (node /ch/braridor/viewer/preferences)
# as Preferences > Remote access saves them, so that every BioMart and Ensembl source (versions 37,
# 52, 60, 70) points at the database stand-in (stubs/db), and as Preferences > Network saves a
# manual HTTP proxy, so that HTTP goes to the HTTP stand-in (stubs/http, port $HTTP_PORT or 8089).
# Usage: prefs.sh [host] [port]   (defaults 127.0.0.1 and $DB_PORT or 3306)
# PREFS_USER_ROOT, if set, is passed as -Djava.util.prefs.userRoot (the program must run with the same).
set -eu
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
cat >"$tmp/Prefs.java" <<'EOF'
import java.util.prefs.Preferences;

public class Prefs {
	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = Integer.parseInt(args.length > 1 ? args[1] : System.getenv().getOrDefault("DB_PORT", "3306"));
		Preferences prefs = Preferences.userRoot().node("/ch/braridor/viewer/preferences");
		for (String version : new String[] { "37", "52", "60", "70" }) {
			for (String key : new String[] { "biomart", "ensembl" }) {
				prefs.put(key + "Address" + version, host);
				prefs.putInt(key + "Port" + version, port);
				prefs.put(key + "Username" + version, "anonymous");
				prefs.put(key + "Password" + version, "");
			}
		}
		prefs.put("choice", "manual");
		prefs.put("http.proxyHost", host);
		prefs.put("http.proxyPort", System.getenv().getOrDefault("HTTP_PORT", "8089"));
		prefs.flush();
	}
}
EOF
java ${PREFS_USER_ROOT:+-Djava.util.prefs.userRoot="$PREFS_USER_ROOT"} "$tmp/Prefs.java" "$@"
