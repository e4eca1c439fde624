#!/bin/bash
# Fetches each AAR that pom.xml names with <scope>system</scope> and unpacks its classes.jar,
# res/ and AndroidManifest.xml into target/aar/<artifactId>/, where the pom's system paths point.
# Maven puts no AAR on a class path, and their POMs name AAR dependencies as jars, so each is fetched alone.
set -e
cd "$(dirname "$0")/.."
repo="${MAVEN_REPO:-$HOME/.m2/repository}"
grep '<scope>system</scope>' pom.xml | sed -E 's|.*<groupId>([^<]*)</groupId><artifactId>([^<]*)</artifactId><version>([^<]*)</version>.*|\1 \2 \3|' |
while read -r g a v; do
  # .unpacked holds the version and the last change to the unpacking below, so an older unpacking is redone
  [ "$(cat "target/aar/$a/.unpacked" 2>/dev/null)" = "$v ids" ] || echo "$g $a $v"
done | xargs -r -P 8 -L 1 bash -c '
  g=$0 a=$1 v=$2
  f="'"$repo"'/${g//.//}/$a/$v/$a-$v.aar"
  [ -f "$f" ] || mvn -q -B dependency:get -Dtransitive=false -Dartifact="$g:$a:$v:aar" >/dev/null
  rm -rf "target/aar/$a" && mkdir -p "target/aar/$a" && cd "target/aar/$a"
  unzip -qo "$f" classes.jar AndroidManifest.xml "res/*" 2>/dev/null || [ -f classes.jar ]
  [ -f classes.jar ] || { echo "no classes.jar in $f" >&2; exit 1; }
  # Debian'"'"'s aapt (v1) refuses a format on an android: attr inside a styleable, and an @id/ that a layout
  # declares only further down; drop the one and declare the other, and write each <id> as an <item type="id">, so that these res/ link.
  if [ -d res ]; then
    find res -path "res/values*" -name "*.xml" -exec sed -i -E "s/<attr format=\"[a-z|]+\" name=\"(android:[a-zA-Z]+)\"\/>/<attr name=\"\1\"\/>/g" {} +
    find res -path "res/values*" -name "*.xml" -exec sed -i -E "s/<id name=\"([^\"]+)\" *\/>/<item type=\"id\" name=\"\1\"\/>/g" {} +
    find res -path "res/layout*" -name "*.xml" -exec sed -i "s/\"@id\//\"@+id\//g" {} +
  fi
  echo "$v ids" > .unpacked'
