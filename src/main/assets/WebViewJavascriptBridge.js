// Injected by bridge.WebViewJavascriptBridge after each page load. The page calls
// WebViewJavascriptBridge.callHandler(name, data, callback); the message waits in a queue, a
// load of wvjbscheme://__WVJB_QUEUE_MESSAGE__ tells the app, the app takes the queue with
// _fetchQueue() and answers through _handleMessageFromNative({responseId, responseData}).
;(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var sendQueue = [];
    var responseCallbacks = {};
    var uniqueId = 1;
    var messagingFrame = document.createElement('iframe');
    messagingFrame.style.display = 'none';
    document.documentElement.appendChild(messagingFrame);

    function callHandler(handlerName, data, responseCallback) {
        var message = {handlerName: handlerName, data: data};
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        messagingFrame.src = 'wvjbscheme://__WVJB_QUEUE_MESSAGE__';
    }

    function fetchQueue() {
        var messages = sendQueue;
        sendQueue = [];
        return messages;
    }

    function handleMessageFromNative(message) {
        var callback = responseCallbacks[message.responseId];
        if (!callback) {
            return;
        }
        delete responseCallbacks[message.responseId];
        callback(message.responseData);
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        _fetchQueue: fetchQueue,
        _handleMessageFromNative: handleMessageFromNative
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
