// Stand-in for the app's Socket.IO tracking server (not to be had here), on npm's socket.io 4,
// which speaks to the app's socket.io-client 2.x. Start: node socket.js (port 2400).
// Each event keeps the argument order of the app's emits.
const fs = require('fs');
const https = require('https');
const path = require('path');
const { Server } = require('socket.io');

const PORT = 2400;
// TLS with the certificate that start.sh makes (tls/).
const tls = (file) => fs.readFileSync(path.join(__dirname, 'tls', file));
const server = https.createServer({ key: tls('key.pem'), cert: tls('cert.pem') });
const io = new Server(server);
server.listen(PORT);

io.on('connection', (socket) => {
  socket.emit('user_connection', socket.id);
  // A supervisor's app opens its room, a parent's map is invited into it: (connection id, room).
  socket.on('create_room', (user, room) => { if (room) socket.join(room); });
  socket.on('status_invited_room', (user, room) => { if (room) socket.join(room); });
  socket.on('leave_myroom', (room) => { if (room) socket.leave(room); });
  // (room, {lat, lng}) goes on to everyone else in the room with the same arguments.
  socket.on('change_position', (room, position) => socket.to(room).emit('change_position', room, position));
});
console.log(`socket stand-in on port ${PORT}`);
