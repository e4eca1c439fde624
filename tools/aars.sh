#!/bin/bash
# Fetches each AAR that pom.xml names with <scope>system</scope> and unpacks its classes.jar,
# res/ and AndroidManifest.xml into target/aar/<artifactId>/, where the pom's system paths point.
# Maven puts no AAR on a class path, and their POMs name AAR dependencies as jars, so each is fetched alone.
set -e
cd "$(dirname "$0")/.."
repo="${MAVEN_REPO:-$HOME/.m2/repository}"
grep '<scope>system</scope>' pom.xml | sed -E 's|.*<groupId>([^<]*)</groupId><artifactId>([^<]*)</artifactId><version>([^<]*)</version>.*|\1 \2 \3|' |
while read -r g a v; do
  [ -f "target/aar/$a/classes.jar" ] || echo "$g $a $v"
done | xargs -r -P 8 -L 1 bash -c '
  g=$0 a=$1 v=$2
  f="'"$repo"'/${g//.//}/$a/$v/$a-$v.aar"
  [ -f "$f" ] || mvn -q -B dependency:get -Dtransitive=false -Dartifact="$g:$a:$v:aar" >/dev/null
  mkdir -p "target/aar/$a" && cd "target/aar/$a"
  unzip -qo "$f" classes.jar AndroidManifest.xml "res/*" 2>/dev/null || [ -f classes.jar ]
  [ -f classes.jar ] || { echo "no classes.jar in $f" >&2; exit 1; }'
