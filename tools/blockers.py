import os,re,sys,collections
SRC='/work/main/src/main/java'
comp=set(l.strip() for l in open('/work/tools/last/compiled.txt'))
errs=collections.defaultdict(list); cur=None
for l in open('/work/tools/last/errors-1.txt'):
  if l.startswith('src/'): cur=l.split(' (')[0]
  elif cur and l.strip(): errs[cur].append(l.strip())
cls={}
for d,_,fs in os.walk(SRC):
  for f in fs:
    if f.endswith('.java'):
      p=os.path.join(d,f); rel=os.path.relpath(p,'/work/main')
      fq=os.path.relpath(p,SRC)[:-5].replace('/','.'); cls[fq]=rel
def deps(rel):
  s=open('/work/main/'+rel,encoding='utf-8',errors='replace').read()
  pkg=os.path.dirname(rel)[len('src/main/java/'):].replace('/','.')
  out=set()
  for imp in re.findall(r'^import\s+([\w.]+);',s,re.M):
    while imp and imp not in cls: imp=imp.rsplit('.',1)[0] if '.' in imp else ''
    if imp: out.add(cls[imp])
  for w in set(re.findall(r'\b([A-Z]\w+)\b',s)):
    if pkg+'.'+w in cls: out.add(cls[pkg+'.'+w])
  return out
start=[cls[c] for c in sys.argv[1:]]
seen=set(); q=list(start); block=collections.Counter()
while q:
  r=q.pop()
  if r in seen or r in comp: continue
  seen.add(r)
  if errs.get(r): block[r]=len(errs[r])
  q.extend(deps(r))
print(len(seen),'excluded files reachable;',len(block),'with own errors')
for r,n in sorted(block.items(),key=lambda x:-x[1]): print(n,r[len('src/main/java/com/netease/'):])
