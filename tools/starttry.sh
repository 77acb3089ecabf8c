#!/bin/bash
# Try the start test on a snapshot of /work/main (no commit).
rsync -a --delete --exclude target --exclude .git /work/main/ /work/snap/
cd /work/snap && timeout 900 mvn -B -o test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false > /tmp/start.log 2>&1
grep "Tests run:\|\[screen" /tmp/start.log | head -4
grep -n -A60 "<<< ERROR\|<<< FAIL" target/surefire-reports/com.netease.nr.base.activity.AppStartTest.txt | grep "at com.netease\|Exception\|Error\|expected\|Caused" | head -${1:-14}
