// The face catalogue on this machine: the real Parse Server on PostgreSQL, with the faces' images
// and files served from /files, seeded afresh on every start (see start.sh).
const express = require('express');
const fs = require('fs');
const path = require('path');
const { ParseServer } = require('parse-server');

const PORT = 1337;
const PG_PORT = process.env.PG_PORT || 54329;
const FILES = process.env.FILES_DIR || '/tmp/mi4watchfaces/files';
const READY = process.env.READY_FILE || '/tmp/mi4watchfaces/ready';
const appId = 'mi4watchfaces';
const masterKey = 'mi4watchfaces-master';
const serverURL = `http://localhost:${PORT}/parse`;

const CATEGORIES = ['sport', 'nature', 'minimal', 'anime'];
const LANGUAGES = ['English', 'Russian', 'Spanish', 'Multilingual'];
const FACES = 90;
// A 1x1 indigo PNG (#3f51b5): the image of every face, unlike the light orange loading placeholder.
const PNG = Buffer.from('89504e470d0a1a0a0000000d4948445200000001000000010802000000907753de' +
  '0000000c4944415478da63b00fdc0a0002180146ddfe69880000000049454e44ae426082', 'hex');

async function rest(method, route, body) {
  const response = await fetch(`${serverURL}${route}`, {
    method,
    headers: { 'X-Parse-Application-Id': appId, 'X-Parse-Master-Key': masterKey, 'Content-Type': 'application/json' },
    body: body && JSON.stringify(body),
  });
  if (!response.ok && !(method === 'DELETE' && response.status === 400)) {
    throw new Error(`${method} ${route}: ${response.status} ${await response.text()}`);
  }
  return response.json();
}

async function seed() {
  fs.mkdirSync(path.join(FILES, 'images'), { recursive: true });
  fs.mkdirSync(path.join(FILES, 'faces'), { recursive: true });
  await rest('DELETE', '/purge/WatchFace');
  for (let i = 1; i <= FACES; i++) {
    const name = `Face${String(i).padStart(2, '0')}`;
    fs.writeFileSync(path.join(FILES, 'images', `${name}.png`), PNG);
    fs.writeFileSync(path.join(FILES, 'faces', `${name}.bin`), `watch face ${name}\n`.repeat(64));
    // Created one after another, so creation order and download order differ.
    await rest('POST', '/classes/WatchFace', {
      title: name,
      image: `images/${name}.png`,
      url: `faces/${name}.bin`,
      category: CATEGORIES[i % 4],
      language: LANGUAGES[Math.floor(i / 4) % 4],
      newdownloads: (i * 37) % 101,
      downloads: i * 10,
      author: 'Studio ' + (i % 3),
      background: i % 2 ? 'Dark' : 'Light',
      specification: 'Calorie, Battery, Steps, Pulse',
      timeformat: i % 2 ? '12 Hours' : '24 Hours',
      tag: CATEGORIES[i % 4],
      type: 'face',
    });
  }
}

async function main() {
  const server = new ParseServer({
    databaseURI: `postgres://postgres@127.0.0.1:${PG_PORT}/postgres`, appId, masterKey, serverURL,
  });
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.use('/files', express.static(FILES));
  app.listen(PORT, '127.0.0.1', async () => {
    await seed();
    fs.writeFileSync(READY, 'ready\n');
    console.log(`faces ready at ${serverURL}`);
  });
}

main().catch((error) => {
  console.error(error);
  process.exit(1);
});
