#!/usr/bin/env bash
# Recomputes tools/excluded-sources.txt: starts from the current list, tries to bring every
# listed file in, and puts back only those that still fail to compile. The list only shrinks.
set -uo pipefail
cd "$(dirname "$0")/.."
LIST=tools/excluded-sources.txt
cp $LIST target/excluded-before.txt
: > $LIST
for i in $(seq 1 40); do
    # no stale classes from an earlier round: the AAR classes come back in initialize
    rm -rf target/classes
    mvn -B -o -q compile > target/shrink.log 2>&1 && { echo "compiles after $i rounds"; break; }
    files=$(grep -E '^\[ERROR\] .*/target/src-in/' target/shrink.log \
        | sed -E 's|^\[ERROR\] .*/target/src-in/||; s/(\.kt|\.java).*/\1/' | sort -u)
    [ -n "$files" ] || { echo "errors outside the listed files:"; grep ERROR target/shrink.log | head -20; exit 1; }
    # only first-commit files that were listed may go back on the list
    bad=$(comm -23 <(echo "$files") <(sort target/excluded-before.txt))
    [ -z "$bad" ] || { echo "files not on the old list fail to compile:"; echo "$bad"; grep ERROR target/shrink.log | head -20; exit 1; }
    echo "$files" >> $LIST
    sort -u -o $LIST $LIST
done
echo "$(wc -l < target/excluded-before.txt) -> $(wc -l < $LIST) files excluded"
