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
out=['## Left out of the build so far','','Files that stay out of the build, by part; the same list stands in `pom.xml` (`EXCLUDED-BEGIN`) and','`kotlin.excludes`. %d files in all. None is reached from the start or from a job\'s path: they are the other'%len(ex),
 'version of classes the app uses (the old `nr.base` activity/fragments, `nr.biz.main.MainActivity`, `util.fragment`,',
 'the old `newarch` media player, dialogs and galaxy beans, the old `push.newpush` stack, the old video-detail and',
 'login-fragment sets), the epay SDK\'s wallet core (its payment protocol is not rebuilt; pay ends unpaid), the AR',
 'SDK\'s resource-loader layer and sticker screens of another SDK version, `newad.tool.SecretJson` (hidden key',
 'encodings, not decoded) and two files at the stray path `src/main/java/src/`. Each needs more than small mends.','']
for p in sorted(by):
  out.append('- %s (%d): %s'%(p,len(by[p]),', '.join(x.rsplit('.',1)[0].replace('com/netease/','') for x in sorted(by[p]))))
sec='\n'.join(out)+'\n'
r=open(ROOT+'/README.md').read()
r=r[:r.index('## Left out of the build so far')]+sec
open(ROOT+'/README.md','w').write(r)
print(len(sec))
