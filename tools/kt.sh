#!/bin/bash
# Kotlin fixpoint: compiles the .kt files that compile (against Java sources), classes into ${KTDIR:-/work/tools/ktclasses},
# failing .kt files listed in ${KTEX:-/work/tools/kt-excluded.txt}
KC=$(find ~/.m2/repository/org/jetbrains -name '*.jar' | grep -E 'kotlin-compiler-embeddable-2.2.21|kotlin-stdlib-2.2.21|kotlin-script-runtime-2.2.21|kotlin-reflect-1.6|kotlin-daemon-embeddable-2.2.21|trove4j|kotlinx-coroutines-core-jvm-1.8|annotations-13' | paste -sd:)
W=${KTW:-/tmp/ktsrc}; rm -rf $W; mkdir -p $W/java; cd ${ROOT:-/work/main}/src/main/java
find . -name '*.java' -exec cp --parents -t $W/java {} +
ls $(find . -name '*.kt') | sed 's#^\./##' > $W/all.txt
: > $W/ex.txt
for round in 1 2 3 4 5 6; do
  grep -vxF -f $W/ex.txt $W/all.txt > $W/in.txt || true
  [ -s $W/in.txt ] || break
  rm -rf ${KTDIR:-/work/tools/ktclasses}.new
  java -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -jvm-target 1.8 -cp "$(cat /work/tools/cp.txt)" -d ${KTDIR:-/work/tools/ktclasses}.new \
     $(sed "s#^#${ROOT:-/work/main}/src/main/java/#" $W/in.txt) $W/java ${ROOT:-/work/main}/stubs ${RDIR:-/work/tools/r} 2>&1 | grep -v "^warning: unable" > $W/log.txt
  bad=$(grep -oE '^[^ :]*\.kt:[0-9]+:[0-9]+: error' $W/log.txt | sed -E 's/:[0-9]+:[0-9]+: error//' | sort -u)
  if [ -z "$bad" ]; then break; fi
  echo "$bad" >> $W/ex.txt
done
sort -u $W/ex.txt > ${KTEX:-/work/tools/kt-excluded.txt}
rm -rf ${KTDIR:-/work/tools/ktclasses}; mv ${KTDIR:-/work/tools/ktclasses}.new ${KTDIR:-/work/tools/ktclasses} 2>/dev/null
echo "kt compiled $(wc -l < $W/in.txt) excluded $(wc -l < ${KTEX:-/work/tools/kt-excluded.txt})"; true
