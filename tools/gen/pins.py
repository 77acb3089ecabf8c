import re,collections,json
base='/work/main/src/main/java/com/netease/'
files=['resources/ResourceIds.java','sdk/web/SdkWebResources.java','newsreader/common/galaxy/ResourceIds.java','cm/ui/R2.java','publisher/PublisherRes.java']
TYPES={'string':'string','color':'color','drawable':'drawable','layout':'layout','id':'id','bool':'bool','dimen':'dimen','attr':'attr','styleable':'styleable','style':'style','integer':'integer','anim':'anim','array':'array','mipmap':'mipmap','raw':'raw','xml':'xml','plurals':'plurals','menu':'menu','animator':'animator','font':'font'}
pins=collections.defaultdict(dict); arrays=collections.defaultdict(dict)
for f in files:
  s=open(base+f).read(); cur=None; depth=0
  for line in s.split('\n'):
    m=re.search(r'class\s+(\w+)',line)
    if m and 'static' in line:
      n=m.group(1).lower(); cur=None
      for k in sorted(TYPES,key=len,reverse=True):
        if n.startswith(k): cur=TYPES[k]; break
      if cur is None: print('?? class',f,m.group(1))
      continue
    if cur is None: continue
    m=re.search(r'(?:int\s+)?(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d{6,})\s*;',line)
    if m:
      v=int(m.group(2),0); n=m.group(1)
      old=pins[cur].get(n)
      if old is not None and old!=v: print('CONFLICT',cur,n,hex(old),hex(v),f)
      pins[cur][n]=v
    m=re.search(r'int\[\]\s+(\w+)\s*=\s*\{([^}]*)\}',line)
    if m: arrays[cur][m.group(1)]=m.group(2)
tid=collections.defaultdict(set)
for t,d in pins.items():
  for n,v in d.items(): tid[t].add((v>>16)&0xff)
for t in tid: print(t,len(pins[t]),[hex(x) for x in tid[t]])
byid=collections.defaultdict(set)
for t in tid:
  for x in tid[t]: byid[x].add(t)
print('shared type ids',{hex(k):v for k,v in byid.items() if len(v)>1})
# duplicate ids
seen={}
for t,d in pins.items():
  for n,v in d.items():
    if v in seen and seen[v]!=(t,n): print('DUPID',hex(v),seen[v],(t,n))
    seen[v]=(t,n)
json.dump({t:d for t,d in pins.items()},open('/work/tools/gen/pins.json','w'))
print('arrays',{t:list(a)[:5] for t,a in arrays.items()})
