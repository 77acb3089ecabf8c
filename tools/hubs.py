import os,re,collections,sys
sys.argv=['x']
exec(open('/work/tools/blockers.py').read().split("start=[cls[c]")[0])
excl=[r for r in cls.values() if r not in comp]
rev=collections.Counter()
for r in excl:
  for d in deps(r):
    if d not in comp and d!=r: rev[d]+=1
rows=[(rev[r],len(errs.get(r,[])),r) for r in excl if errs.get(r)]
rows.sort(reverse=True)
for n,e,r in rows[:70]: print(n,e,r[len('src/main/java/com/netease/'):])
