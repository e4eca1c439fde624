#!/bin/bash
# Whole-tree report: compiles src/main/java, stubs/ and pending/src/main/java together without stopping
# at errors, and writes every error of kotlinc and javac, with file and line, into target/report/:
#   kotlinc.txt, javac.txt   the compilers' own output
#   errors.txt               one line per error: file:line: message
#   per-file.txt             the count of errors in each file, most first
# Usage: bash tools/report.sh [source roots...]   (default: src/main/java stubs pending/src/main/java)
# Run `bash tools/aars.sh && mvn -q compile` first, so that the build's classes and R exist.
set -u
cd "$(dirname "$0")/.."
roots=("$@"); built=""
# The whole tree: the build's classes stand in for the Kotlin files of src/main/java when kotlinc stops on pending/.
[ ${#roots[@]} -gt 0 ] || { roots=(src/main/java stubs pending/src/main/java); built="target/classes:"; }
roots+=(target/generated-sources/r)
out=target/report; rm -rf "$out"; mkdir -p "$out/kotlin" "$out/java"
repo="${MAVEN_REPO:-$HOME/.m2/repository}"
kv=1.9.22
mvn -q -B dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile="$out/cp.txt" >/dev/null
mvn -q -B dependency:get -Dartifact=org.jetbrains.kotlin:kotlin-compiler-embeddable:$kv >/dev/null
kcp="$repo/org/jetbrains/kotlin/kotlin-compiler-embeddable/$kv/kotlin-compiler-embeddable-$kv.jar"
for j in org/jetbrains/kotlin/kotlin-stdlib/$kv/kotlin-stdlib-$kv.jar org/jetbrains/kotlin/kotlin-script-runtime/$kv/kotlin-script-runtime-$kv.jar \
         org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar org/jetbrains/kotlin/kotlin-daemon-embeddable/$kv/kotlin-daemon-embeddable-$kv.jar \
         org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar org/jetbrains/annotations/13.0/annotations-13.0.jar; do
  kcp="$kcp:$repo/$j"
done
cp="$(cat "$out/cp.txt")"
existing=(); for r in "${roots[@]}"; do [ -d "$r" ] && existing+=("$r"); done
find "${existing[@]}" -name '*.kt' > "$out/kt-files.txt"
find "${existing[@]}" -name '*.java' > "$out/java-files.txt"
if [ -s "$out/kt-files.txt" ]; then
  java -Xmx2g -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:warn \
    -cp "$cp" -d "$out/kotlin" "${existing[@]}" > "$out/kotlinc.txt" 2>&1
fi
touch "$out/kotlinc.txt"
# kotlinc writes no class at all when any Kotlin file has an error, and javac would then blame the Java files that
# use the Kotlin classes. So the Kotlin files without errors of their own are compiled again, alone (the Java roots
# as references), dropping each round the files that fail, and javac gets the classes of the first round that passes.
if [ -s "$out/kt-files.txt" ] && grep -qE '\.kt:[0-9]+:[0-9]+: error:' "$out/kotlinc.txt"; then
  jroots=$(IFS=,; echo "${existing[*]}")
  grep -E '\.kt:[0-9]+:[0-9]+: error:' "$out/kotlinc.txt" | cut -d: -f1 | sed "s|^$PWD/||" | sort -u > "$out/kt-bad.txt"
  for round in 1 2 3 4 5 6; do
    sed "s|^\./||" "$out/kt-files.txt" | grep -vxF -f "$out/kt-bad.txt" > "$out/kt-good.txt"
    [ -s "$out/kt-good.txt" ] || break
    rm -rf "$out/kotlin"; mkdir -p "$out/kotlin"
    java -Xmx2g -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:warn \
      -cp "$cp" -Xjava-source-roots="$jroots" -d "$out/kotlin" @"$out/kt-good.txt" > "$out/kotlinc-round.txt" 2>&1
    grep -qE '\.kt:[0-9]+:[0-9]+: error:' "$out/kotlinc-round.txt" || break
    grep -E '\.kt:[0-9]+:[0-9]+: error:' "$out/kotlinc-round.txt" | cut -d: -f1 | sed "s|^$PWD/||" | sort -u >> "$out/kt-bad.txt"
  done
fi
javac -J-Xmx2g -encoding UTF-8 -proc:none -nowarn -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -d "$out/java" \
  -cp "$out/kotlin:$built$cp" @"$out/java-files.txt" > "$out/javac.txt" 2>&1
{ grep -E '^(/|[a-zA-Z]).*\.kt:[0-9]+:[0-9]+: error:' "$out/kotlinc.txt" | sed -E 's|^'"$PWD"'/||; s|^([^:]*):([0-9]+):[0-9]+: error:|\1:\2: error:|'
  grep -E '^[^ ].*\.java:[0-9]+: error:' "$out/javac.txt"; } > "$out/errors.txt"
cut -d: -f1 "$out/errors.txt" | sort | uniq -c | sort -rn > "$out/per-file.txt"
echo "$(wc -l < "$out/errors.txt") errors in $(wc -l < "$out/per-file.txt") files: see $out/errors.txt and $out/per-file.txt"
