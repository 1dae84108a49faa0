"""Shared start-up of the stand-in servers in stubs/: reads a request's parameters, answers JSON,
and serves a handler on this machine, printing its address first (--port 0 takes a free port)."""
import argparse
import http.server
import json
import os
import urllib.parse

HERE = os.path.dirname(os.path.abspath(__file__))


def load(name):
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return json.load(f)


class Handler(http.server.BaseHTTPRequestHandler):
    def params(self):
        """The query and the body (form or JSON) of the request, as one dict."""
        url = urllib.parse.urlsplit(self.path)
        found = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query).items()}
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8") if length else ""
        if body.strip().startswith(("{", "[")):
            parsed = json.loads(body)
            found.update(parsed if isinstance(parsed, dict) else {"body": parsed})
        elif body:
            found.update({k: v[-1] for k, v in urllib.parse.parse_qs(body).items()})
        return url.path, found

    def send(self, status, payload, content_type="application/json"):
        data = payload if isinstance(payload, bytes) else json.dumps(payload).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


def serve(handler, default_port):
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=default_port)
    server = http.server.ThreadingHTTPServer(("127.0.0.1", parser.parse_args().port), handler)
    print("http://127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()
