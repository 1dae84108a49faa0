"""Stand-in for the video-ad library's ad server (adserver.example/api/) and for the address service that the
library's config names (ip-api.com/json/). It hands the apps of adplay_server.json the tokens that fit the
request (test mode, platform), with their content files, end card, tracking and web pages served from here,
records each token request and shown report, and answers /json/ with the caller's address.
GET /received lists what it was sent.
Start: python3 stubs/adplay_server.py [--port 8081]; then -Dadplay.server=http://127.0.0.1:8081"""
from stub_http import Handler, load, serve

DATA = load("adplay_server.json")
received = []


class AdHandler(Handler):
    def do_GET(self):
        path, params = self.params()
        kind, _, name = path.strip("/").partition("/")
        if path == "/received":
            self.send(200, received)
        elif path == "/json/":
            self.send(200, dict(DATA["ipInfo"], query=self.client_address[0]))
        elif kind == "content" and name in DATA["files"]:
            self.send(200, DATA["files"][name].encode("utf-8"), "application/octet-stream")
        elif kind in DATA["pages"] and name:
            self.send(200, DATA["pages"][kind].replace("{token}", name).encode("utf-8"), "text/html")
        else:
            self.send(404, {"status": "error", "message": "no such page"})

    def do_POST(self):
        path, params = self.params()
        received.append(dict(params, path=path))
        app = DATA["apps"].get(params.get("applicationId"))
        if app is None or app["key"] != params.get("developerId"):
            return self.send(403, {"status": "error", "message": "unknown application or key"})
        if path == "/api/shown":
            return self.send(200, {"status": "ok", "tokenId": params.get("tokenId")})
        if path != "/api/token":
            return self.send(404, {"status": "error", "message": "no such call"})
        base = "http://" + self.headers["Host"]
        tokens = []
        for token in app["tokens"]:
            if token["test"] == (params.get("testMode") == "Test") and params.get("platform") in token["platforms"]:
                tokens.append({k: base + v if str(v).startswith("/") else v
                               for k, v in token.items() if k not in ("test", "platforms")})
        self.send(200, {"tokens": tokens})


if __name__ == "__main__":
    serve(AdHandler, 8081)
