#!/bin/bash
# Moves back into src/main/java (git mv) every file of pending/src/main/java whose whole closure compiles:
# takes the files that the whole-tree report shows no error in, moves them, then compiles src/main/java and
# stubs/ alone and moves back each moved file that has an error there, until that compiles.
# Usage: bash tools/promote.sh   (after `bash tools/aars.sh && mvn -B -q compile && bash tools/report.sh`)
set -u
cd "$(dirname "$0")/.."
p=pending/src/main/java
git add -A pending src/main/java   # git mv moves only tracked files
[ -s target/report/per-file.txt ] || { echo "run tools/report.sh first" >&2; exit 1; }
awk '{print $2}' target/report/per-file.txt > target/report/with-errors.txt
find $p -name '*.java' -o -name '*.kt' | grep -vxFf target/report/with-errors.txt > target/report/moved.txt
while read -r f; do d="src/main/java/${f#$p/}"; mkdir -p "$(dirname "$d")"; git mv "$f" "$d"; done < target/report/moved.txt
echo "moved $(wc -l < target/report/moved.txt) files; checking"
sed -i "s|^$p/|src/main/java/|" target/report/moved.txt
cp target/report/moved.txt target/moved.txt
while :; do
  bash tools/report.sh src/main/java stubs > /dev/null
  if grep -q '\.kt:' target/report/errors.txt; then grep '\.kt:' target/report/errors.txt; else cat target/report/errors.txt; fi |
    cut -d: -f1 | sort -u | grep -xFf target/moved.txt > target/back.txt
  if [ ! -s target/back.txt ]; then
    [ -s target/report/errors.txt ] && { echo "errors remain in files that were not moved:"; cut -d: -f1 target/report/errors.txt | sort -u; exit 1; }
    break
  fi
  while read -r f; do d="$p/${f#src/main/java/}"; mkdir -p "$(dirname "$d")"; git mv "$f" "$d"; done < target/back.txt
  grep -vxFf target/back.txt target/moved.txt > target/moved2.txt; mv target/moved2.txt target/moved.txt
  echo "moved back $(wc -l < target/back.txt)"
done
echo "kept $(wc -l < target/moved.txt) files in src/main/java (list: target/moved.txt)"
