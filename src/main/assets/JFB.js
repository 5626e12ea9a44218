// Injected into the invoice pages at each page start: tells them that they run inside the app.
window.JFB = window.JFB || { inApp: true, platform: 'android' };
