// Stand-in for the app's REST backend (the server behind ServerGateway, not to be had here).
// It reads seed.json, answers each ServerGateway call from that data and keeps the edits in memory.
// Start: node backend.js (port 3000, the app's server_url setting).
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const PORT = 3000;
const BASE = `http://localhost:${PORT}/`;
const db = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
const now = () => new Date().toISOString();
for (const table of Object.values(db)) {
  if (Array.isArray(table)) table.forEach((row) => { row.created = row.created || now(); row.modified = row.modified || now(); });
}

// Photos are stored by file name and sent as addresses on this server.
const withPhoto = (row) => ({ ...row, photo: row.photo ? BASE + 'photos/' + row.photo : '' });
const byId = (table, id) => db[table].find((row) => row.id === Number(id));
const nextId = (table) => Math.max(0, ...db[table].map((row) => row.id)) + 1;
const studentsOf = (watcherId) => db.students.filter((s) => s.watcher_id === watcherId).map(withPhoto);
const parentData = (p) => ({ ...withPhoto(p), students: db.students.filter((s) => s.studentparent_id === p.id).map(withPhoto) });

function userData(user) {
  const { password, ...rest } = user;
  return {
    active: 1, email_verified: 1, bday: null, gender: '', photo: '', ...rest,
    studentparents: db.studentparents.filter((p) => p.user_id === user.id).map(parentData),
    watchers: db.watchers.filter((w) => w.user_id === user.id).map(withPhoto),
  };
}

function login({ username, password }) {
  const user = db.users.find((u) => u.username === username);
  if (!user || user.password !== password) return [401, { success: false, message: 'wrong username or password' }];
  const data = userData(user);
  // A supervisor's room is his own; a parent's is that of his first student's watcher.
  let room = data.watchers.length ? data.watchers[0].room_id : '';
  if (user.user_group_id === 2 && data.studentparents.length && data.studentparents[0].students.length) {
    room = byId('watchers', data.studentparents[0].students[0].watcher_id).room_id;
  }
  return [200, { success: true, data: {
    groupid: user.user_group_id, room_id: room, token: crypto.randomBytes(16).toString('hex'),
    user: data, userid: user.id, username: user.username,
  } }];
}

function register(form) {
  const taken = db.users.some((u) => u.username === form.username || u.email === form.email);
  if (taken) return [200, { success: false, data: null }];
  const user = {
    id: nextId('users'), username: form.username, password: form.password, email: form.email,
    phone: form.phone, first_name: form.first_name, last_name: '', user_group_id: Number(form.user_group_id),
    active: Number(form.active), email_verified: Number(form.email_verified),
    created: now(), modified: now(),
  };
  db.users.push(user);
  return [200, { success: true, data: { id: user.id, logo: null, token: crypto.randomBytes(16).toString('hex'), user: userData(user) } }];
}

function events(studentparentId) {
  if (!byId('studentparents', studentparentId)) return [404, { message: 'no such parent' }];
  const data = db.events.map((e) => ({
    ...withPhoto(e),
    events_status: db.events_status.filter((s) => s.event_id === e.id && s.studentparent_id === studentparentId),
  }));
  return [200, { success: true, data }];
}

function editEvent(form) {
  const event = byId('events', form.event_id);
  const parent = byId('studentparents', form.studentparent_id);
  if (!event || !parent) return [200, { success: false, data: [] }];
  let row = db.events_status.find((s) => s.event_id === event.id && s.studentparent_id === parent.id);
  if (!row) {
    row = { id: nextId('events_status'), event_id: event.id, studentparent_id: parent.id, created: now() };
    db.events_status.push(row);
  }
  Object.assign(row, { status: Number(form.status), modified: now() });
  return [200, { success: true, data: [{ ...row, event: withPhoto(event), studentparent: withPhoto(parent) }] }];
}

function editStatus(table, id, form) {
  const row = byId(table, id);
  if (!row) return [200, { success: false, data: [] }];
  Object.assign(row, { status: Number(form.status), modified: now() });
  return [200, { success: true, data: [] }];
}

function viewWatcher(id) {
  const w = byId('watchers', id);
  if (!w) return [404, { message: 'no such watcher' }];
  return [200, { watcher: { ...withPhoto(w), students: studentsOf(w.id), buses: db.buses.filter((b) => b.watcher_id === w.id).map(withPhoto) } }];
}

function viewParent(id) {
  const p = byId('studentparents', id);
  if (!p) return [404, { message: 'no such parent' }];
  const parent = parentData(p);
  parent.students = parent.students.map((s) => ({ ...s, watcher: withPhoto(byId('watchers', s.watcher_id)) }));
  return [200, { adminphone: db.adminphone, parents: parent }];
}

function students(id) {
  const w = byId('watchers', id);
  if (!w) return [404, { message: 'no such watcher' }];
  return [200, { students: studentsOf(w.id) }];
}

const routes = [
  ['POST', /^\/users\/login$/, (m, form) => login(form)],
  ['POST', /^\/users\/register$/, (m, form) => register(form)],
  ['GET', /^\/events$/, (m, form, query) => events(Number(query.get('studentparent_id')))],
  ['POST', /^\/events_status$/, (m, form) => editEvent(form)],
  ['GET', /^\/watchers\/(\d+)$/, (m) => viewWatcher(m[1])],
  ['GET', /^\/watchers\/(\d+)\/students$/, (m) => students(m[1])],
  ['POST', /^\/watchers\/(\d+)\/status$/, (m, form) => editStatus('watchers', m[1], form)],
  ['POST', /^\/students\/(\d+)\/status$/, (m, form) => editStatus('students', m[1], form)],
  ['GET', /^\/studentparents\/(\d+)$/, (m) => viewParent(m[1])],
];

http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const url = new URL(req.url, BASE);
    const photo = url.pathname.match(/^\/photos\/([\w.-]+)$/);
    if (req.method === 'GET' && photo) {
      fs.readFile(path.join(__dirname, 'photos', photo[1]), (err, data) => {
        res.writeHead(err ? 404 : 200, { 'Content-Type': 'image/png' });
        res.end(err ? undefined : data);
      });
      return;
    }
    const form = Object.fromEntries(new URLSearchParams(body));
    let status = 404;
    let answer = { message: 'not found' };
    for (const [method, pattern, handle] of routes) {
      const m = url.pathname.match(pattern);
      if (m && req.method === method) {
        [status, answer] = handle(m, form, url.searchParams);
        break;
      }
    }
    res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(answer));
  });
}).listen(PORT, () => console.log(`backend stand-in on ${BASE}`));
