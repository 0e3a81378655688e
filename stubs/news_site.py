#!/usr/bin/env python3
"""A replacement of the news site's web service, for the calls that the repositories make; its
weather forecast is a plain stand-in. Run: python3 stubs/news_site.py PORT (on 127.0.0.1 only)."""
import json, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
V1 = '/tncms/webservice/v1'
with open(os.path.join(HERE, 'data.json')) as f:
    DATA = json.load(f)
subscriptions = {}  # a registered push token -> the ids of its topics


def profile(q):
    versions = DATA['profiles'].get(q.get('id'), {})
    version = q.get('version', max(versions, key=int, default=''))
    return (200, versions[version]) if version in versions else (404, None)


def markers(q):
    token = q.get('authtoken')
    return (200, DATA['markers'][token]) if token in DATA['markers'] else (401, None)


def notification(q):
    action, token, topic = q.get('action'), q.get('token'), q.get('topic')
    if action == 'register':
        subscriptions.setdefault(token, set())
        return 200, {'success': True}
    if action == 'token_refresh':
        known = q.get('old_token') in subscriptions
        if known:
            subscriptions[q.get('new_token')] = subscriptions.pop(q.get('old_token'))
        return 200, {'success': known}
    if action == 'topics':
        mine = subscriptions.get(token, set())
        return 200, [dict(t, subscribed=t['id'] in mine) for t in DATA['topics']]
    if action in ('subscribe', 'unsubscribe'):
        known = token in subscriptions and topic in [t['id'] for t in DATA['topics']]
        if known:
            (subscriptions[token].add if action == 'subscribe' else subscriptions[token].discard)(topic)
        return 200, {'success': known}
    return 400, None


def forecast(q):
    place = DATA['weather'].get(q.get('zipcode'))
    if place is None:
        return 404, None
    return 200, place.get(q.get('type'), [])[:int(q.get('period', 0))]


def site_file(path):
    name = os.path.join(HERE, 'site', path.lstrip('/'))
    if not os.path.isfile(name):
        return 404, None
    with open(name) as f:
        return 200, json.load(f)


ROUTES = {V1 + '/app/profile': profile, V1 + '/video/get_recent_markers': markers,
          V1 + '/app/notification': notification, V1 + '/weather/forecast': forecast}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        route = ROUTES.get(url.path)
        status, value = route(dict(parse_qsl(url.query, keep_blank_values=True))) if route else site_file(url.path)
        body = json.dumps(value).encode()
        self.send_response(status)
        self.end_headers()
        self.wfile.write(body)


HTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
