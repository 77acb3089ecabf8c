import os,re,collections,json,sys
root='/work/main/src/main/java'
OURS={'com.netease.news.lite','com.netease.resource','com.netease.vopen','com.netease.insightar','com.netease.res','com.netease.epay.sdk.wallet','com.netease.resources','com.netease.newsreader.activity','com.netease.publisher','com.netease.newsreader','com.netease.base','com.netease.sdk.web','com.netease.epay.sdk.messenger','com.netease.epay.sdk.base','android.support.v4'}
refs=collections.defaultdict(set); users=collections.defaultdict(set)
nopkg=collections.Counter()
bare=re.compile(r'(?<![\w.])R\.(\w+)\.(\w+)')
fq=re.compile(r'((?:com\.netease|android\.support\.v4)(?:\.\w+)*?)\.R\.(\w+)\.(\w+)')
for d,_,fs in os.walk(root):
  for f in fs:
    if not f.endswith(('.java','.kt')): continue
    p=os.path.join(d,f); s=open(p,encoding='utf-8',errors='replace').read()
    m=re.search(r'^\s*package\s+([\w.]+)',s,re.M); pkg=m.group(1) if m else ''
    imps=re.findall(r'^\s*import\s+([\w.]+)\.R\s*;?\s*$',s,re.M)
    ours = any(i in OURS for i in imps) or (not imps and pkg in OURS)
    if not imps and pkg not in OURS and bare.search(s): nopkg[pkg]+=1
    if ours:
      for t,n in bare.findall(s): refs[t].add(n); users[(t,n)].add(p)
    for pk,t,n in fq.findall(s):
      if pk in OURS: refs[t].add(n); users[(t,n)].add(p)
      else: nopkg['FQ '+pk]+=1
json.dump({t:sorted(v) for t,v in refs.items()},open('/work/tools/gen/refs.json','w'))
for t,v in sorted(refs.items(),key=lambda x:-len(x[1])): print(t,len(v))
print('R without import in non-R packages:',nopkg.most_common(20))
