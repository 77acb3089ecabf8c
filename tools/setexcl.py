#!/usr/bin/env python3
# writes the fixpoint's excluded list into pom.xml (paths relative to the source roots)
import re,sys,os
ex=[l.strip() for l in open(sys.argv[1]) if l.strip()]
rel=[]
for p in ex:
  for root in ('src/main/java/','stubs/','/work/tools/r/',os.environ.get('RDIR','@@')+'/'):
    if p.startswith(root): rel.append(p[len(root):]); break
  else: print('??',p)
rel=sorted(set(rel))
pom=open(os.environ.get('ROOT','/work/main')+'/pom.xml').read()
body=''.join('            <exclude>%s</exclude>\n'%r for r in rel)
pom=re.sub(r'(<!-- EXCLUDED-BEGIN[^\n]*\n)(.*?)(\s*<!-- EXCLUDED-END -->)',lambda m:m.group(1)+body+m.group(3).lstrip('\n').rjust(len(m.group(3).lstrip('\n'))) ,pom,flags=re.S)
open(os.environ.get('ROOT','/work/main')+'/pom.xml','w').write(pom)
print(len(rel),'excluded')
