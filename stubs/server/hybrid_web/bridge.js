// The page side of the jsbridge stand-in (stubs/src/com/github/lzyzsd/jsbridge/BridgeWebView):
// the app adds window.JavaBridge; a button with data-handler="name" and data-data="..." calls
// that Java handler with its data when tapped, and shows the answer, if any, in #answer.
(function () {
    var callbacks = {};
    var nextId = 0;
    var authInfo = null;

    function show(text) {
        var answer = document.getElementById('answer');
        if (answer) {
            answer.textContent = text;
        }
    }

    // Page -> Java.
    window.callJava = function (name, data, onAnswer) {
        var callbackId = '';
        if (onAnswer) {
            callbackId = 'js_cb_' + (++nextId);
            callbacks[callbackId] = onAnswer;
        }
        if (window.JavaBridge) {
            window.JavaBridge.call(name, data, callbackId);
        } else {
            show('请在应用内打开此页面');
        }
    };

    // The answer of a Java handler.
    window.javaBridgeResponse = function (callbackId, data) {
        var onAnswer = callbacks[callbackId];
        delete callbacks[callbackId];
        if (onAnswer) {
            onAnswer(data);
        }
    };

    // Java -> page: setAuthInfo, loginSuccess, logout.
    window.javaBridgeReceive = function (name, data, callbackId) {
        if (name === 'setAuthInfo') {
            authInfo = data ? JSON.parse(data) : null;
        } else if (name === 'loginSuccess') {
            show('已登录');
        } else if (name === 'logout') {
            authInfo = null;
            show('已退出登录');
        }
        if (callbackId && window.JavaBridge) {
            window.JavaBridge.response(callbackId, 'ok');
        }
    };

    window.getAuthInfo = function () {
        return authInfo;
    };

    document.addEventListener('DOMContentLoaded', function () {
        var buttons = document.querySelectorAll('[data-handler]');
        for (var i = 0; i < buttons.length; i++) {
            buttons[i].addEventListener('click', function () {
                callJava(this.getAttribute('data-handler'), this.getAttribute('data-data'), show);
            });
        }
    });
})();
