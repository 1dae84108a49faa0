"""Stand-in for the game's server (server.example/api/index.php): keeps the players of game_server.json,
records every request it is sent, and answers from them. GET /received lists what it was sent.
Start: python3 stubs/game_server.py [--port 8080]; then -Dgangstyle.server=http://127.0.0.1:8080"""
from stub_http import Handler, load, serve

PLAYERS = load("game_server.json")["players"]
received = []
registrations = {}


class GameHandler(Handler):
    def do_GET(self):
        path, params = self.params()
        if path == "/received":
            self.send(200, received)
        else:
            self.answer(path, params)

    def do_POST(self):
        self.answer(*self.params())

    def answer(self, path, params):
        received.append(params)
        if path != "/api/index.php":
            return self.send(404, {"status": "error", "message": "no such page"})
        if PLAYERS.get(params.get("u")) != params.get("t"):
            return self.send(403, {"status": "error", "message": "bad token"})
        if (params.get("ns"), params.get("m")) == ("GcmManager", "register"):
            registrations[params["u"]] = params.get("regid", "")
            return self.send(200, {"status": "ok", "regid": registrations[params["u"]]})
        self.send(400, {"status": "error", "message": "unknown call"})


if __name__ == "__main__":
    serve(GameHandler, 8080)
