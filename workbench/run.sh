#!/bin/bash
# Eclipse IDE + plug-in + stubs; run from the repo root after the build; args go to Eclipse
set -e
workbench_dir=$PWD/target/workbench
plugins_dir=$workbench_dir/plugins
mkdir -p "$workbench_dir/mended" "$workbench_dir/configuration"
# Fetch the jars (once).
if [ ! -e "$plugins_dir/.ok" ]; then
  mvn -q -f workbench/pom.xml dependency:copy-dependencies -DoutputDirectory="$plugins_dir"
  touch "$plugins_dir/.ok"
fi
# Mend the bundles and write config.ini; prints the OSGi framework jar.
osgi_jar=$(python3 - <<'EOF'
import glob
import os
import re
import zipfile

repository_root = os.getcwd()
workbench_dir = repository_root + '/target/workbench'
mended_dir = workbench_dir + '/mended/'
MANIFEST = 'META-INF/MANIFEST.MF'


def manifest_headers(jar):
  archive = zipfile.ZipFile(jar)
  text = archive.read(MANIFEST).decode().replace('\r', '') if MANIFEST in archive.namelist() else ''
  return dict(re.findall(r'^([\w-]+): *(.*)$', re.sub('\n ', '', text), re.M))


def write_bundle(name, headers, jars):
  """mended/NAME: a manifest of these headers (folded at 70 characters), then the first entry of each name in the jars."""
  manifest = ''
  for key, value in headers.items():
    manifest += '\r\n '.join(re.findall('.{1,70}', key + ': ' + value)) + '\r\n'
  bundle = zipfile.ZipFile(mended_dir + name, 'w', zipfile.ZIP_DEFLATED)
  bundle.writestr(MANIFEST, manifest + '\r\n')
  written = {MANIFEST}
  for jar in jars:
    archive = zipfile.ZipFile(jar)
    for entry in set(archive.namelist()) - written:
      written.add(entry)
      bundle.writestr(entry, archive.read(entry))
  bundle.close()
  return mended_dir + name


def start_mark(symbolic_name):
  if re.search(r'scr$|equinox.(event|common)$', symbolic_name):
    return '@2:start'
  if re.search('core.runtime$|emf.*ui$', symbolic_name):
    return '@start'
  return ''


# Merge batik and xmlgraphics, which have no OSGi manifest, into org.apache.batik.css exporting all their packages.
jars = glob.glob(workbench_dir + '/plugins/*.jar')
batik_jars = [jar for jar in jars if re.search('batik-|xmlgraphics-commons', jar)]
batik_packages = set()
for jar in batik_jars:
  for entry in zipfile.ZipFile(jar).namelist():
    if not entry.endswith('/') and not entry.startswith('META'):
      batik_packages.add(entry.rsplit('/', 1)[0].replace('/', '.'))
batik_headers = {
  'Manifest-Version': '1.0',
  'Bundle-ManifestVersion': '2',
  'Bundle-SymbolicName': 'org.apache.batik.css',
  'Bundle-Version': '1.16.0',
  'Export-Package': ','.join(sorted(batik_packages)),
  'DynamicImport-Package': '*',
}
# The chosen bundle of each symbolic name: (jar, version).
chosen_bundles = {'org.apache.batik.css': (write_bundle('batik.jar', batik_headers, batik_jars), [])}
for jar in sorted(set(jars) - set(batik_jars)):
  headers = manifest_headers(jar)
  symbolic_name = headers.get('Bundle-SymbolicName', '').split(';')[0]
  version = [int(number) for number in re.findall(r'\d+', headers.get('Bundle-Version', '0'))[:3]]
  # Make jxpath's imports of servlet, beanutils and jdom optional.
  if 'jxpath' in jar:
    optional_imports = r'((javax.servlet|org.apache.commons.beanutils|org.jdom)[\w.]*)(?=,|$)'
    headers['Import-Package'] = re.sub(optional_imports, r'\1;resolution:=optional', headers['Import-Package'])
    jar = write_bundle('jxpath.jar', headers, [jar])
  # Keep the newest version of each bundle; a jar with no symbolic name is left out.
  if symbolic_name and version > chosen_bundles.get(symbolic_name, (None, []))[1]:
    chosen_bundles[symbolic_name] = (jar, version)

# Start marks: level 2 for scr, event and common; the default level for the runtime, the EMF UI bundles and ours.
bundle_list = [chosen_bundles[name][0] + start_mark(name) for name in sorted(chosen_bundles) if name != 'org.eclipse.osgi']
for project_bundle in (repository_root + '/target/com.galtador.mde.melody.collab.adm.client.ui-1.0.0.jar',
                       repository_root + '/stubs/target/collab-stubs-1.0.0.jar'):
  if os.path.exists(project_bundle):
    bundle_list.append(project_bundle + '@start')

# Write config.ini.
with open(workbench_dir + '/configuration/config.ini', 'w') as config:
  config.write('osgi.bundles=reference:file:' + ',reference:file:'.join(bundle_list) + '\n')
  config.write('osgi.bundles.defaultStartLevel=4\n')
  config.write('eclipse.application=org.eclipse.ui.ide.workbench\n')
print(chosen_bundles['org.eclipse.osgi'][0])
EOF
)
# Launch.
exec java -Dosgi.configuration.area="$workbench_dir/configuration" -jar "$osgi_jar" -data "$workbench_dir/workspace" -consoleLog "$@"
