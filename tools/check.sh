#!/bin/bash
# Whole-tree compile fixpoint. Usage: bash /work/tools/check.sh [outdir]
out=${1:-/tmp/fp-$$}
cd ${ROOT:-/work/main}
python3 /work/shared/tools/compile-fixpoint.py --cp "$(cat /work/tools/cp.txt):${KTDIR:-/work/tools/ktclasses}" \
  --src src/main/java --src ${RDIR:-/work/tools/r} --src stubs --out "$out" >/dev/null 2>&1
echo "results in $out: compiled $(wc -l < $out/compiled.txt), excluded $(wc -l < $out/excluded.txt)"
echo "see $out/errors-1.txt (errors by file) and $out/by-symbol.txt"
