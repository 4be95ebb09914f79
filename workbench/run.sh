#!/bin/bash
# Eclipse IDE + plug-in + stubs; run from the repo root after the build; args go to Eclipse
set -e; W=$PWD/target/workbench; P=$W/plugins; mkdir -p $W/mended $W/configuration
[ -e $P/.ok ] || { mvn -q -f workbench/pom.xml dependency:copy-dependencies -DoutputDirectory=$P; touch $P/.ok; }
O=$(python3 - <<'E'
import os,re,glob,zipfile as Z
R=os.getcwd();W=R+'/target/workbench';M=W+'/mended/';N='META-INF/MANIFEST.MF'
def hd(j):z=Z.ZipFile(j);return dict(re.findall(r'^([\w-]+): *(.*)$',re.sub('\n ','',z.read(N).decode().replace('\r','')if N in z.namelist()else''),re.M))
def mk(o,h,J):
 s={N};w=Z.ZipFile(M+o,'w',Z.ZIP_DEFLATED);w.writestr(N,''.join('\r\n '.join(re.findall('.{1,70}',k+': '+v))+'\r\n' for k,v in h.items())+'\r\n')
 for j in J:
  z=Z.ZipFile(j)
  for n in set(z.namelist())-s:s.add(n);w.writestr(n,z.read(n))
 w.close();return M+o
J=glob.glob(W+'/plugins/*.jar');B=[j for j in J if re.search('batik-|xmlgraphics-commons',j)]
X={n.rsplit('/',1)[0].replace('/','.') for j in B for n in Z.ZipFile(j).namelist() if n[-1]!='/' and n[:4]!='META'}
V={'org.apache.batik.css':(mk('batik.jar',{'Manifest-Version':'1.0','Bundle-ManifestVersion':'2','Bundle-SymbolicName':'org.apache.batik.css','Bundle-Version':'1.16.0','Export-Package':','.join(sorted(X)),'DynamicImport-Package':'*'},B),[])}
for j in set(J)-set(B):
 h=hd(j);b=h.get('Bundle-SymbolicName','').split(';')[0];v=[int(x) for x in re.findall(r'\d+',h.get('Bundle-Version','0'))[:3]]
 if 'jxpath' in j:h['Import-Package']=re.sub(r'((javax.servlet|org.apache.commons.beanutils|org.jdom)[\w.]*)(?=,|$)',r'\1;resolution:=optional',h['Import-Package']);j=mk('jxpath.jar',h,[j])
 if b and v>V.get(b,(0,[]))[1]:V[b]=(j,v)
S=lambda b:'@2:start'*bool(re.search(r'scr$|equinox.(event|common)$',b))or'@start'*bool(re.search('core.runtime$|emf.*ui$',b))
L=[V[b][0]+S(b) for b in sorted(V) if b!='org.eclipse.osgi']+[p+'@start' for p in(R+'/target/com.galtador.mde.melody.collab.adm.client.ui-1.0.0.jar',R+'/stubs/target/collab-stubs-1.0.0.jar')if os.path.exists(p)]
open(W+'/configuration/config.ini','w').write('osgi.bundles=reference:file:'+',reference:file:'.join(L)+'\nosgi.bundles.defaultStartLevel=4\neclipse.application=org.eclipse.ui.ide.workbench\n')
print(V['org.eclipse.osgi'][0])
E
)
exec java -Dosgi.configuration.area=$W/configuration -jar $O -data $W/workspace -consoleLog "$@"
