import re,os
ex=[l.strip() for l in open(os.environ.get('KTEX','/work/tools/kt-excluded.txt')) if l.strip()]
p=os.environ.get('ROOT','/work/main')+'/pom.xml'; s=open(p).read()
s=re.sub(r'<kotlin.excludes>.*?</kotlin.excludes>','<kotlin.excludes>%s</kotlin.excludes>'%(','.join(ex) or 'none'),s,flags=re.S)
open(p,'w').write(s)
