[{"title": "Night city", "message": "New: a night city wallpaper", "pkg": "org.example.nightcity"},
 {"title": "Harbour", "message": "New: a harbour wallpaper", "pkg": "org.example.harbour"}]
