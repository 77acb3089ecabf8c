import re,os,collections,glob
ROOT=os.environ.get('ROOT','/work/main')
parts=[]
for f in glob.glob('/work/shared/gaps/*.md'):
  name=os.path.basename(f)[:-3]
  s=open(f).read()
  m=re.search(r'^Folders \(under src/main/java\): (.*)$',s,re.M)
  if not m: continue
  for fo in re.split(r',\s*',m.group(1).split(';')[0]):
    fo=fo.strip()
    if fo.endswith('(files directly in it)'): parts.append((fo.split()[0]+'/@direct',name))
    else: parts.append((fo.split()[0],name))
pom=open(ROOT+'/pom.xml').read()
ex=re.findall(r'<exclude>([^<]+)</exclude>',pom)
kt=re.search(r'<kotlin.excludes>(.*?)</kotlin.excludes>',pom,re.S).group(1)
ex+= [k for k in kt.split(',') if k and k!='none']
by=collections.defaultdict(list)
for e in ex:
  best=None
  for fo,name in parts:
    if fo.endswith('/@direct'):
      d=fo[:-8]
      if os.path.dirname(e)==d: best=(len(d)+1,name)
    elif e.startswith(fo+'/') and (best is None or len(fo)>best[0]): best=(len(fo),name)
  by[best[1] if best else 'other'].append(e)
r0=open(ROOT+'/README.md').read()
head=r0[r0.index('## Left out of the build so far'):]
head=head[:head.index('\n- ')].rstrip('\n')
head=re.sub(r'\d+ files in all', '%d files in all'%len(ex), head)
out=head.split('\n')+['']
for p in sorted(by):
  out.append('- %s (%d): %s'%(p,len(by[p]),', '.join(x.rsplit('.',1)[0].replace('com/netease/','') for x in sorted(by[p]))))
sec='\n'.join(out)+'\n'
r=open(ROOT+'/README.md').read()
r=r[:r.index('## Left out of the build so far')]+sec
open(ROOT+'/README.md','w').write(r)
print(len(sec))
