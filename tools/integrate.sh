#!/bin/bash
# Snapshot /work/main into /work/snap, compute what compiles, build and test there, then commit the snapshot on main.
# usage: integrate.sh "commit message"  [NOCOMMIT=1]
set -e
export ROOT=/work/snap RDIR=/work/tools/snap-r KTDIR=/work/tools/snap-kt KTEX=/work/tools/snap-ktex.txt KTW=/tmp/ktsrc-snap
mkdir -p $ROOT
(cd /work/main && python3 /work/tools/gen/scan_r.py >/dev/null && python3 /work/tools/gen/resids.py && python3 /work/tools/gen/genres.py >/dev/null && python3 /work/tools/gen/genlayouts.py >/dev/null && python3 /work/tools/gen/typeviews.py >/dev/null)
rsync -a --delete --exclude target --exclude .git /work/main/ $ROOT/
rm -rf $RDIR; bash /work/tools/aapt.sh $RDIR
bash /work/tools/kt.sh
bash /work/tools/check.sh /work/tools/snap-fp
python3 /work/tools/setkt.py
python3 /work/tools/setexcl.py /work/tools/snap-fp/excluded.txt
python3 /work/tools/readme_excl.py
cd $ROOT
mvn -B verify > /work/tools/snap-build.log 2>&1 || { echo BUILD FAILED; grep -E '^\[ERROR\]' /work/tools/snap-build.log | head -20; exit 1; }
grep -E 'Tests run:|BUILD' /work/tools/snap-build.log | tail -3
cp $ROOT/pom.xml $ROOT/README.md /work/main/
rm -rf /work/tools/r.new; cp -r $RDIR /work/tools/r.new; rm -rf /work/tools/r; mv /work/tools/r.new /work/tools/r
rm -rf /work/tools/kt.new; cp -r $KTDIR /work/tools/kt.new; rm -rf /work/tools/ktclasses; mv /work/tools/kt.new /work/tools/ktclasses
cp /work/tools/snap-fp/*.txt /work/tools/last/
[ -n "$NOCOMMIT" ] && exit 0
cd /work/main
export GIT_INDEX_FILE=/tmp/snap-index
rm -f $GIT_INDEX_FILE
git --work-tree=$ROOT add -A
tree=$(git write-tree)
c=$(git commit-tree $tree -p HEAD -m "$1")
git update-ref refs/heads/main $c
unset GIT_INDEX_FILE
git reset -q
echo committed $c
